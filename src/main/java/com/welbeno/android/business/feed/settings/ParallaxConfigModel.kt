/*
 * Holds the parallax style type that Gson reads from style_type, 0 when absent.
 */
package com.welbeno.android.business.feed.settings

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ParallaxConfigModel() {

    companion object

    @SerializedName("style_type")
    var styleType: Int = 0
        private set

    fun createDefault(): ParallaxConfigModel {
        return ParallaxConfigModel()
    }

    // 使用Gson手动反序列化
    fun fromJson2(json: String?): ParallaxConfigModel? {
        // Null input returns null without parsing; each call builds its own Gson.
        return json?.let { Gson().fromJson(it, ParallaxConfigModel::class.java) }
    }
}
