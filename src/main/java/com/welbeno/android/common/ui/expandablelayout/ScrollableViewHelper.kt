package com.welbeno.android.common.ui.expandablelayout

import android.view.View
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells DorteriaSlidingUpPanelLayout how far its scrollable view is scrolled from its top, so a
 * downward drag scrolls the view first and moves the panel only once the view is at its top.
 */
open class ScrollableViewHelper {

    /**
     * Pixels scrolled from the top (isSlidingUp true) or from the bottom; 0 for a missing or
     * unknown view.
     */
    open fun getScrollableViewScrollPosition(scrollableView: View?, isSlidingUp: Boolean): Int {
        val view = scrollableView ?: return 0
        return when (view) {
            is RecyclerView -> if (isSlidingUp) {
                view.computeVerticalScrollOffset()
            } else {
                view.computeVerticalScrollRange() - view.computeVerticalScrollExtent() - view.computeVerticalScrollOffset()
            }
            is ScrollView -> if (isSlidingUp) {
                view.scrollY
            } else {
                (view.getChildAt(0)?.bottom ?: 0) - (view.height + view.scrollY)
            }
            is AbsListView -> if (view.childCount == 0) {
                0
            } else if (isSlidingUp) {
                val first = view.getChildAt(0)
                view.firstVisiblePosition * first.height - first.top
            } else {
                val last = view.getChildAt(view.childCount - 1)
                (view.adapter.count - view.lastVisiblePosition - 1) * last.height + last.bottom - view.bottom
            }
            else -> 0
        }
    }
}
