/*
 * Provides two view animations for the task dialog. Both build ObjectAnimators on the given view
 * and start them at once. The entrance fades the view in, slides it down into place and swings it
 * about the X axis with shrinking swings. The fly-to animation moves the view toward a screen
 * point while shrinking and fading it, then runs a callback.
 */
package com.welbeno.android.business.ug.task.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import com.welbeno.android.common.app.BaseApplication2

object TaskAnimations {

    fun playEntranceAnimation(view: View) {
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }

        // The starting offset is -16dp in pixels. With density 3 it is -16*3+0.5 = -47.5, so the
        // view starts above its place and moves down to 0.
        val xOffset =
            -16f * BaseApplication2.inst.resources.displayMetrics.density + 0.5f
        val moveUpAnimator = ObjectAnimator.ofFloat(view, "translationY", xOffset, 0f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }

        // The swing goes -16, 6, -3, 1 and 0 degrees over 800 ms in total, so it outlasts the 300
        // ms fade and slide.
        val shakeAnimator = AnimatorSet().apply {
            playSequentially(
                ObjectAnimator.ofFloat(view, "rotationX", -16f, 6f).setDuration(240),
                ObjectAnimator.ofFloat(view, "rotationX", 6f, -3f).setDuration(240),
                ObjectAnimator.ofFloat(view, "rotationX", -3f, 1f).setDuration(240),
                ObjectAnimator.ofFloat(view, "rotationX", 1f, 0f).setDuration(80)
            )
            interpolator = AccelerateDecelerateInterpolator()
        }

        AnimatorSet().apply {
            playTogether(fadeAnimator, moveUpAnimator, shakeAnimator)
            start()
        }
    }

    fun playFlyToAnimation(
        view: View,
        targetX: Float?,
        targetY: Float?,
        onAnimationEnd: () -> Unit
    ) {
        // calc layout positions
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)

        // The X target is aimed at the view's horizontal centre and the Y target at its top edge,
        // and a null target keeps that axis still. For example, a view at x=100 with width 200 and
        // targetX 500 gives 500-(100+100) = 300.
        val xOffset = if (targetX == null) 0f else targetX - (loc[0] + view.width / 2)
        val yOffset = if (targetY == null) 0f else targetY - loc[1]

        // The pivot sits at the top centre, so the shrink collapses toward the same point the Y
        // offset aims at.
        view.pivotX = (view.measuredWidth / 2f)
        view.pivotY = 0f

        val tx = ObjectAnimator.ofFloat(view, "translationX", 0f, xOffset).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        val ty = ObjectAnimator.ofFloat(view, "translationY", 0f, yOffset).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        val sx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        val sy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }

        AnimatorSet().apply {
            playTogether(tx, ty, sx, sy, alpha)
            // Setting the duration on the set applies 300 ms to all five children.
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls this after a cancel, so the callback runs whether or not the
                // animation finishes.
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd.invoke()
                }
            })
            start()
        }
    }
}
