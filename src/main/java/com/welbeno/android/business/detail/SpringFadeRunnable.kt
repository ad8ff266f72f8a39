/*
 * Springs the image view's vertical translation back to 0 while fading it to full opacity over 300
 * ms.
 */
package com.welbeno.android.business.detail

import android.view.animation.PathInterpolator
import androidx.dynamicanimation.animation.SpringAnimation
import com.welbeno.android.common.image.ComicAsyncImageView

class SpringFadeRunnable(private val view: ComicAsyncImageView): Runnable {
  override fun run() {
    val post = SpringAnimation(view, SpringAnimation.TRANSLATION_Y,
      0.0f)
    post.spring.let {
      // A damping ratio below 1 is underdamped, so the view overshoots slightly before settling.
      it.setStiffness(170.0f)
      it.setDampingRatio(0.613f)
    }
    post.setStartVelocity(0.0f)
    post.start()
    view.animate().alpha(1f).setDuration(300).setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1f)).start()
  }
}
