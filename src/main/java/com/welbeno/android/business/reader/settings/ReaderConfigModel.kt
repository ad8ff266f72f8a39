/*
 * Gson model for slide-type settings; createDefault gives an instance with both fields null, and
 * parseJson reads JSON text.
 */
package com.welbeno.android.business.reader.settings

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ReaderConfigModel {
    @SerializedName(value = "default_slide_type")
    var defaultSlideType: ReaderSlideConfig? = null
        private set
    @SerializedName(value = "support_slide_type")
    var supportSlideType: SupportSlideConfig? = null
        private set

    fun createDefault(): ReaderConfigModel {
        return ReaderConfigModel()
    }

    /**
     * Null input returns null; malformed text makes Gson throw, and the caller catches that.
     */
    fun parseJson(jsonString: String?): ReaderConfigModel? {
        if (jsonString != null) {
            return Gson().fromJson(jsonString, ReaderConfigModel::class.java)
        }
        return null
    }
}
