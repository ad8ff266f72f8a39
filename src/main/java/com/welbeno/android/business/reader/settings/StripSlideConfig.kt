/*
 * Gson model holding one private int read from the JSON key default.
 */
package com.welbeno.android.business.reader.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StripSlideConfig : Serializable {
    @SerializedName(value = "default")
    private var defaultType: Int = 0
}
