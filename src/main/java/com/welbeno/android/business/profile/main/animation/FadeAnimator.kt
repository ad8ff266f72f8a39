/*
 * Fades a view in or out over 300 ms with an AlphaAnimation, and only when the view's current
 * visibility calls for that change.
 */
package com.welbeno.android.business.profile.main.animation

import android.view.View
import android.view.animation.AlphaAnimation
import com.welbeno.android.common.extensions.isGone
import com.welbeno.android.common.extensions.isVisible

object FadeAnimator {

  fun fadeIn(view: View) {
    if (view.isGone) {
      view.visibility = View.VISIBLE
      // Clearing first stops any fade still running from an earlier call before the new one
      // starts.
      view.clearAnimation()
      val fadeIn = AlphaAnimation(0f, 1f)
      fadeIn.duration = 300
      view.startAnimation(fadeIn)
    }
  }

  fun fadeOut(view: View) {
    if (view.isVisible) {
      view.visibility = View.GONE
      view.clearAnimation()
      val fadeOut = AlphaAnimation(1f, 0f)
      fadeOut.duration = 300
      view.startAnimation(fadeOut)
    }
  }
}
