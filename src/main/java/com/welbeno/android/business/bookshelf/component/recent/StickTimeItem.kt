/*
 * A list row holding the text of a time section header, reported as view type 2.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.welbeno.android.common.adapter.ViewTypeItem

class StickTimeItem : ViewTypeItem {
    var text: String? = null

    override val viewType: Int
        get() = 2
}
