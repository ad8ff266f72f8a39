/*
 * Recolors a color by keeping its hue and replacing its HSV saturation and value, from either a
 * color string or a packed color int; any exception returns fallbackColor, or transparent when
 * none is given.
 */
package com.welbeno.android.common.color

import android.graphics.Color
import kotlin.jvm.JvmStatic

object ColorUtils {
    @JvmStatic
    fun applyHsvFromColorString(
        colorString: String,
        saturation: Float,
        value: Float,
        fallbackColor: Int? = null,
    ): Int {
        // An unparseable string makes Color.parseColor throw, so it ends in the catch and returns
        // the fallback.
        return try {
            val color = Color.parseColor(colorString)
            applyHsvFromColor(color, saturation, value, fallbackColor)
        } catch (e: Exception) {
            fallbackColor ?: Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun applyHsvFromColor(
        color: Int,
        saturation: Float,
        value: Float,
        fallbackColor: Int? = null,
    ): Int {
        return try {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            hsv[1] = saturation
            hsv[2] = value
            Color.HSVToColor(hsv)
        } catch (e: Exception) {
            fallbackColor ?: Color.TRANSPARENT
        }
    }
}
