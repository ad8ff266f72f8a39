/*
 * Copies a ValueAnimator's float into one view's translationX or translationY on every frame, with
 * the axis fixed by isHorizontal; animateTranslationBack uses it for springing back.
 */
package com.belnevio.comic.lib.recycler

import android.animation.ValueAnimator
import android.view.View

internal class TranslationUpdateListener(
    private val isHorizontal: Boolean,
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (isHorizontal) {
            view.translationX = animation.animatedValue as Float
        } else {
            view.translationY = animation.animatedValue as Float
        }
    }
}
