/*
 * Fades the layout to full opacity over 300 ms, after a 300 ms delay, on an ease curve.
 */
package com.welbeno.android.business.detail

import android.view.animation.PathInterpolator
import android.widget.FrameLayout

class FadeInLayoutRunnable(private val layout: FrameLayout) : Runnable {
  override fun run() {
    layout.animate().alpha(1f).setStartDelay(300).setDuration(300)
      .setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1f)).start()
  }

}
