/*
 * Icon rendering kinds that Gson reads from "1", "2" or "3"; value is a constructor parameter
 * only, not a readable property.
 */
package com.welbeno.android.business.homepage.animation

import com.google.gson.annotations.SerializedName

enum class IconType(value: Int) {
    @SerializedName("1")
    Image(1),

    @SerializedName("2")
    Lottie(2),

    @SerializedName("3")
    Svga(3);

    companion object{}
}
