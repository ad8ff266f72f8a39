/*
 * Holds the start, end and current colors of one transition; endColor changes only through the
 * constructor or copyFrom, while startColor and currentColor are freely writable.
 */
package com.welbeno.android.common.ui.colortransform

class ColorState(
    var startColor: Int,
    endColor: Int,
    var currentColor: Int
) {

    var endColor: Int = endColor
        private set

    fun copyFrom(colorState: ColorState) {
        startColor = colorState.startColor
        endColor = colorState.endColor
        currentColor = colorState.currentColor
    }

    companion object {

        @JvmStatic
        fun create(): ColorState {
            return ColorState(0, 0, 0)
        }
    }
}
