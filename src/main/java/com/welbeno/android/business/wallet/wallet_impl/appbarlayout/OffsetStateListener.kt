/*
 * Turns AppBarLayout vertical offsets into three states, and calls onStateChanged only when the
 * new state differs from the one last stored.
 */
package com.welbeno.android.business.wallet.wallet_impl.appbarlayout

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 为AppBarLayout添加状态变化监听
 */
abstract class OffsetStateListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Tracking starts at IDLE. A first offset in mid-range therefore fires no callback, while a
     * first offset of 0 reports EXPANDED.
     */
    private var state = AppBarState.IDLE

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        state = when {
            verticalOffset == 0 -> {
                if (state != AppBarState.EXPANDED) {
                    onStateChanged(appBarLayout, AppBarState.EXPANDED)
                }
                AppBarState.EXPANDED
            }
            // Offsets are zero or negative. With a range of 200, an offset of 0 is EXPANDED, -120
            // is IDLE and -200 is COLLAPSED.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (state != AppBarState.COLLAPSED) {
                    onStateChanged(appBarLayout, AppBarState.COLLAPSED)
                }
                AppBarState.COLLAPSED
            }
            else -> {
                if (state != AppBarState.IDLE) {
                    onStateChanged(appBarLayout, AppBarState.IDLE)
                }
                AppBarState.IDLE
            }
        }
    }

    abstract fun onStateChanged(
        appBarLayout: AppBarLayout,
        appBarState: AppBarState
    )

    enum class AppBarState {
        //完全展开
        EXPANDED,
        //完全折叠
        COLLAPSED,
        //滑动伸缩
        IDLE
    }
}
