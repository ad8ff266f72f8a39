/*
 * The base feed cell, whose view type returned by getCount is its showType. showType defaults to
 * -1, and hasShow starts false.
 */
package com.welbeno.android.busuness.feed.api.model.cell

import com.welbeno.android.common.stats.Countable
import java.io.Serializable

abstract class BaseFeedCell : Countable, Serializable {
    var hasShow = false
    var showType: Int = -1

    override fun getCount(): Int {
        return showType
    }
}
