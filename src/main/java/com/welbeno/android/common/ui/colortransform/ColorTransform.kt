/*
 * Contract for views whose colors are animated per transform type and view label;
 * interpolateColorState blends into a fresh copy and never changes the stored state.
 */
package com.welbeno.android.common.ui.colortransform

import android.animation.TypeEvaluator
import android.view.animation.Interpolator

interface ColorTransform {

    fun getColorState(transformType: String = "", viewLabel: String = ""): ColorState?

    fun addColorState(colorState: ColorState, transformType: String = "", viewLabel: String = "")

    val evaluator: TypeEvaluator<Any>

    val interpolator: Interpolator

    // Returns a copy of the stored state whose current color is interpolated at the given fraction.
    fun interpolateColorState(fraction: Float, transformType: String, viewLabel: String): ColorState {
        val colorState = ColorState.create()
        // With no stored state, the fresh blank state is copied onto itself, so its equal start
        // and end colors make the method return at once.
        colorState.copyFrom(getColorState(transformType, viewLabel) ?: colorState)
        if (colorState.startColor == colorState.endColor) {
            return colorState
        }
        val fractionInterpolated = interpolator.getInterpolation(fraction)
        val color = evaluator.evaluate(fractionInterpolated, colorState.startColor, colorState.endColor)
        colorState.currentColor = color as Int
        return colorState
    }
}
