/*
 * On each frame, applies the animated Int as the app bar behavior's top and bottom offset, then
 * requests a layout of the app bar.
 */
package com.welbeno.android.business.detail

import android.animation.ValueAnimator
import com.google.android.material.appbar.AppBarLayout

class ScrollAnimatorUpdateListener(private val behavior: AppBarLayout.Behavior, private val listener: AppBarScrollOnLayoutListener): ValueAnimator.AnimatorUpdateListener{
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val delta = animation.animatedValue as Int
    behavior.setTopAndBottomOffset(delta)
    listener.activity.appBarLayout.requestLayout()
  }

}
