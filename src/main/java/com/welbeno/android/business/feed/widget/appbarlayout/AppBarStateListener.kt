/*
 * Turns AppBarLayout offset callbacks into three coarse states and calls onStateChanged only when
 * the state differs from the last one seen. An offset of 0 means expanded, an absolute offset of
 * at least totalScrollRange means collapsed, and anything between is idle.
 */
package com.welbeno.android.business.feed.widget.appbarlayout

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

  /**
   * 上一次AppBarLayout的状态
   */
  private var currentState = State.IDLE

  /**
   * AppBarLayout的ExpandListener
   *
   * @param appBarLayout appBarLayout
   * @param i            滑动的位置
   */
  override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
    // The tracked state starts as IDLE, so a first mid-scroll offset reports nothing, while a
    // first offset of 0 reports EXPANDED.
    currentState = when {
      i == 0 -> {
        if (currentState != State.EXPANDED) {
          onStateChanged(appBarLayout, State.EXPANDED)
        }
        State.EXPANDED
      }
      abs(i) >= appBarLayout.totalScrollRange -> {
        if (currentState != State.COLLAPSED) {
          onStateChanged(appBarLayout, State.COLLAPSED)
        }
        State.COLLAPSED
      }
      else -> {
        if (currentState != State.IDLE) {
          onStateChanged(appBarLayout, State.IDLE)
        }
        State.IDLE
      }
    }
  }

  abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

  enum class State {
    EXPANDED,//完全展开
    COLLAPSED,//完全折叠
    IDLE//中间状态
  }
}
