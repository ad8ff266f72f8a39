/*
 * Gson model for page-comic slide values: two ints read from JSON keys default and japan, zero
 * when absent.
 */
package com.welbeno.android.business.reader.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PageSlideConfig : Serializable {
    @SerializedName(value = "default")
    var defaultType: Int = 0
        private set
    @SerializedName(value = "japan")
    var japan: Int = 0
        private set
}
