/*
 * A plain view that fades its background from the transparent colour to the dim colour, or back,
 * over 260 ms. The click listener set in init keeps taps from reaching the views underneath.
 * fadeOut takes a listener so the caller can act when the fade has finished.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.welbeno.android.business_bookshelf_shelf_impl.R

class FavorMaskView(context: Context) : View(context), ShowFlagController {
    private val transparentColor = context.resources.getColor(R.color.transparent)
    private val dimColor = context.resources.getColor(R.color.black_40)

    init {
        // Swallows clicks so they don't fall through to the views below
        setOnClickListener{ }
    }

    override var showFlag: Int = 1

    fun fadeIn() {
        val valueAnimator = ValueAnimator.ofInt(transparentColor, dimColor)
        // ArgbEvaluator blends each colour channel on its own. Plain int interpolation would mix
        // the packed values and show wrong colours along the way.
        valueAnimator.setEvaluator(ArgbEvaluator())
        valueAnimator.duration = 260
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            setBackgroundColor(value)
        }
        valueAnimator.start()
    }

    fun fadeOut(animaListener: AnimatorListenerAdapter) {
        val valueAnimator = ValueAnimator.ofInt(dimColor, transparentColor)
        valueAnimator.setEvaluator(ArgbEvaluator())
        valueAnimator.duration = 260
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            setBackgroundColor(value)
        }
        // The caller's listener gets the animation callbacks, so it can react once the mask is
        // fully transparent.
        valueAnimator.addListener(animaListener)
        valueAnimator.start()
    }
}
