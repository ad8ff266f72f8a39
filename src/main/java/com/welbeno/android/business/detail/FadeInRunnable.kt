/*
 * Fades a view group in over 300 ms after a 300 ms delay. The activity's headerShown is true while
 * the fade runs and false once it ends or is cancelled.
 */
package com.welbeno.android.business.detail

import android.animation.Animator
import android.view.ViewGroup
import android.view.animation.PathInterpolator

class FadeInRunnable(private val group: ViewGroup, private val activity: ComicDetailActivity) : Runnable {
  override fun run() {
    this.group.animate().alpha(1f).setStartDelay(300).setDuration(300)
      .setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1f)).setListener(object:
        Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
          activity.headerShown = false
        }

        override fun onAnimationCancel(animation: Animator?) {
          activity.headerShown = false
        }

        override fun onAnimationStart(animation: Animator?) {
          activity.headerShown = true
          // Resetting alpha to 0 at start makes the fade always begin from invisible.
          group.alpha = 0f
        }

      }).start()
  }

}
