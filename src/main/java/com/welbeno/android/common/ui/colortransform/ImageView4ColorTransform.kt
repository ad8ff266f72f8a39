/*
 * Animates the tint of this image's vector drawable between colors kept per transform type. States
 * registered through addColorState are stored by reference and keyed only by transformType, with
 * viewLabel unused. transformColor eases the fraction through the interpolator, blends start and
 * end with the evaluator, writes the result into the shared state's currentColor and then calls
 * applyTint.
 */
package com.welbeno.android.common.ui.colortransform

import android.animation.ArgbEvaluator
import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

class ImageView4ColorTransform @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes), ColorTransform {

    private val colorStates: MutableMap<String, ColorState> = mutableMapOf()

    override var interpolator: Interpolator = PathInterpolator(0.25f, 1f, 0.25f, 1f)
    override val evaluator: TypeEvaluator<Any> = ArgbEvaluator() as TypeEvaluator<Any>

    override fun addColorState(colorState: ColorState, transformType: String, viewLabel: String) {
        colorStates[transformType] = colorState
    }

    override fun getColorState(transformType: String, viewLabel: String): ColorState? {
        return colorStates[transformType]
    }

    fun transformColor(fraction: Float, transformType: String) {
        val colorState = colorStates[transformType] ?: return
        // Equal start and end colors skip blending, leaving currentColor and the tint untouched.
        if (colorState.startColor == colorState.endColor) {
            return
        }
        val fractionInterpolated = interpolator.getInterpolation(fraction)
        val color = evaluator.evaluate(fractionInterpolated, colorState.startColor, colorState.endColor)
        colorState.currentColor = color as Int
        applyTint(transformType)
    }

    fun applyTint(transformType: String) {
        val colorState = colorStates[transformType] ?: return
        val tintColor = colorState.currentColor
        val drawable = drawable ?: return
        // Without a drawable, or with one that is not a vector drawable, nothing is tinted, though
        // transformColor has already updated currentColor.
        if (drawable is VectorDrawableCompat || drawable is VectorDrawable) {
            drawable.setTint(tintColor)
        }
    }

    companion object
}
