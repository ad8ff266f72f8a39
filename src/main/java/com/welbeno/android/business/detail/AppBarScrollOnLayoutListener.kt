/*
 * Runs once after a global layout pass. It unregisters itself, then starts a 600 ms ValueAnimator
 * stored in the activity's headerAnimator field. Through ScrollAnimatorUpdateListener, that
 * animator moves the app bar behavior's offset.
 */
package com.welbeno.android.business.detail

import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.google.android.material.appbar.AppBarLayout

// Animates the app bar to its fully collapsed offset once it has been laid out.
class AppBarScrollOnLayoutListener(val activity: ComicDetailActivity) : ViewTreeObserver.OnGlobalLayoutListener{
  override fun onGlobalLayout() {
    val appBarLayout = activity.appBarLayout
    // Removing the listener first stops the requestLayout calls made during the animation from
    // starting the animation again.
    appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    val layoutParams = appBarLayout.layoutParams
    // Nothing animates unless the app bar has an AppBarLayout.Behavior.
    if (layoutParams is CoordinatorLayout.LayoutParams) {
      val headerBehavior = layoutParams.behavior as? AppBarLayout.Behavior
      headerBehavior?.let {
        val headerAnimator = ValueAnimator.ofInt()
        activity.headerAnimator = headerAnimator
        headerAnimator.interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
        headerAnimator.addUpdateListener(ScrollAnimatorUpdateListener(it, this))
        // With a totalScrollRange of 300, the offset runs from 0 to -300.
        headerAnimator.setIntValues(0, -appBarLayout.totalScrollRange)
        headerAnimator.duration = 600
        headerAnimator.start()
      }
    }
  }

}
