/*
 * Two one-shot view animations for the task entrance. playBounce scales a view from 1 up to 1.25
 * and back on both axes, together, over 500 ms. playFadeInSpring grows a view from zero size out
 * of its bottom-left corner with two springs, and fades its alpha from 0 to 1 over 300 ms.
 */
package com.welbeno.android.business.ug.task.entrance

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

object EntranceAnimations {

    fun playBounce(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.25f, 1f)
        // Both axes use the same easing curve, so the view keeps its aspect ratio while it
        // bounces.
        scaleX.interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.25f, 1f)
        scaleY.interpolator = PathInterpolator(.25f, .1f, .25f, 1f)
        AnimatorSet().run {
            playTogether(scaleX, scaleY)
            // The set's duration is applied to both child animators, so the full up-and-back cycle
            // takes 500 ms.
            duration = 500
            start()
        }
    }

    fun playFadeInSpring(view: View) {
        // The pivot sits at the left edge and the bottom. This relies on the view having been
        // measured; if measuredHeight is 0, the pivot falls to the top-left corner.
        view.pivotX = 0f
        view.pivotY = view.measuredHeight.toFloat()
        SpringAnimation(view, DynamicAnimation.SCALE_X, 1f).also {
            // A damping ratio below 1 is underdamped, so the scale overshoots 1 slightly before it
            // settles.
            it.spring.stiffness = 381f
            it.spring.dampingRatio = 0.8f
            it.setStartVelocity(0f)
            // Starting from 0 means every call regrows the view from nothing, whatever its current
            // scale.
            it.setStartValue(0f)
            it.start()
        }
        SpringAnimation(view, DynamicAnimation.SCALE_Y, 1f).also {
            it.spring.stiffness = 381f
            it.spring.dampingRatio = 0.8f
            it.setStartVelocity(0f)
            it.setStartValue(0f)
            it.start()
        }
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).also {
            it.duration = 300
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
    }
}
