/*
 * Gson model with two nullable Int arrays read from JSON keys default and japan; an absent key
 * leaves null.
 */
package com.welbeno.android.business.reader.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SupportSlideConfig : Serializable {
    @SerializedName(value = "default")
    var defaultValues: Array<Int?>? = null
        private set
    @SerializedName(value = "japan")
    var japan: Array<Int?>? = null
        private set
}
