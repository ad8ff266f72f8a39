/*
 * Gson model pairing page_comic and strip_comic slide settings; each stays null when its JSON key
 * is missing.
 */
package com.welbeno.android.business.reader.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReaderSlideConfig : Serializable {
    @SerializedName(value = "page_comic")
    var pageComic: PageSlideConfig? = null
        private set
    @SerializedName(value = "strip_comic")
    private var stipComic: StripSlideConfig? = null
}
