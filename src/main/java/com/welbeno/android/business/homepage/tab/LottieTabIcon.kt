/*
 * Renders a tab icon as a static image plus a Lottie view, loading each AnimState's animation from
 * the URL or asset path the config gives. A request that is not forced and arrives while an
 * animation runs is held in tabState and repeatCount, and the animator listener replays it when
 * the current animation ends or is cancelled. updateRepeatFlag stops an endless loop at its next
 * repeat, which also lets a held request run. When there is no path or loading fails, the view
 * falls back to the static image.
 */
package com.welbeno.android.business.homepage.tab

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible

class LottieTabIcon(private val context: Context, private val tabConfig: AnimationConfig) : HomeTabRenderer {

  private lateinit var iconView: ImageView
  private lateinit var lottieView: LottieAnimationView
  /**
   * Set by updateRepeatFlag for an infinite loop; the next repeat callback clears it and cancels
   * the animation.
   */
  private var repeatForever: Boolean = false
  private var tabState: AnimState? = null
  private var repeatCount: Int = 0

  override val layoutRes: Int
    get() = R.layout.homepage_tab_lottie

  override fun bindView(view: HomeTabView) {
    iconView = view.findViewById(R.id.homeTabIcon)
    // iconRes holds the unselected image resource; 0 means none is set.
    if (tabConfig.iconRes != 0) {
      iconView.setImageResource(tabConfig.iconRes)
    }
    lottieView = view.findViewById(R.id.homeTabLottie)
    lottieView.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator?) {
        if (repeatForever) {
          repeatForever = false
          lottieView.cancelAnimation()
        }
      }

      override fun onAnimationCancel(animation: Animator?) {
        tabState?.apply {
          playAnimation(this, repeatCount, false)
        }
      }

      override fun onAnimationStart(animation: Animator?) {}

      override fun onAnimationEnd(animation: Animator?) {
        tabState?.apply {
          playAnimation(this, repeatCount, false)
        }
      }
    })
  }

  override fun applySelected(selected: Boolean) {
    if (selected) {
      // selectedIconRes holds the selected image resource; 0 means none is set.
      if (tabConfig.selectedIconRes != 0) {
        iconView.setImageResource(tabConfig.selectedIconRes)
      }
      // Forced, so a change of selection replaces whatever is playing instead of waiting for it.
      playAnimation(AnimState.Select, 0, true)
    } else {
      if (tabConfig.iconRes != 0) {
        iconView.setImageResource(tabConfig.iconRes)
      }
      playAnimation(AnimState.Unselect, 0, true)
    }
  }

  override fun playAnimation(file: AnimState, repeat: Int, forceReplay: Boolean) {
    val path = tabConfig.getAnimPath(file)
    // Without a path only a forced request changes the view, by switching to the static image; a
    // request that is not forced is ignored.
    if (path.isNullOrEmpty()) {
      if (forceReplay) {
        showIconOnly()
      }
      return
    }
    // A running animation is not interrupted; the request is queued until it ends
    if (!forceReplay && lottieView.isAnimating) {
      tabState = file
      repeatCount = repeat
      return
    }
    // Clearing the held request here keeps a stale one from replaying after this animation ends.
    tabState = null
    repeatCount = 0
    repeatForever = false
    // Paths starting with "http" load over the network, and any other path loads as an app asset.
    val task = if (path.startsWith("http")) {
      LottieCompositionFactory.fromUrl(context, path)
    } else {
      LottieCompositionFactory.fromAsset(context, path)
    }
    task.addListener {
      lottieView.setVisible()
      iconView.setGone()
      lottieView.cancelAnimation()
      lottieView.setComposition(it)
      lottieView.repeatCount = repeat
      lottieView.playAnimation()
    }.addFailureListener { showIconOnly() }
  }

  private fun showIconOnly() {
    lottieView.cancelAnimation()
    lottieView.setGone()
    iconView.setVisible()
  }

  override fun updateRepeatFlag() {
    // Example: after playAnimation(state, ValueAnimator.INFINITE), refreshIcon sets repeatForever
    // so the loop stops at the end of the current cycle; a finite animation is cancelled at once.
    if (lottieView.repeatCount == ValueAnimator.INFINITE) {
      repeatForever = true
    } else {
      repeatForever = false
      lottieView.cancelAnimation()
    }
  }

}
