/*
 * Gson fills abSwitch and minReadTime from JSON; private setters keep them read-only elsewhere,
 * and missing keys leave 0 and 1800.
 */
package com.welbeno.android.business.feed.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FeedTabConfig: Serializable {

    @SerializedName("feed_tab_config")
    var abSwitch: Int = 0
        private set

    @SerializedName("min_genre_read_totaltime")
    var minReadTime: Long = 1800L
        private set
}
