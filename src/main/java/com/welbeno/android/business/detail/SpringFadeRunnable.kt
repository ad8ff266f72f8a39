package com.welbeno.android.business.detail

import android.view.animation.PathInterpolator
import androidx.dynamicanimation.a.d
import com.welbeno.android.common.image.ComicAsyncImageView

class SpringFadeRunnable(private val view: ComicAsyncImageView): Runnable {
  override fun run() {
    val post = d(view, d.b,
      0.0f)
    post.c().let {
      it.a(170.0f)
      it.b(0.613f)
    }
    post.b(0.0f)
    post.a()
    // Fades in over 300 ms with no start delay, unlike FadeInRunnable and FadeInLayoutRunnable.
    view.animate().alpha(1f).setDuration(300).setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 1f)).start()
  }
}
