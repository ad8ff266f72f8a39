/*
 * Shows a feed channel without a collapsing header. Pull-to-refresh stays off until the first feed
 * load finishes, and a repeated tap on its home tab scrolls back toward the top, then starts a
 * refresh when the list was already at the top or the tap was a double tap.
 */
package com.welbeno.android.business.feed.fragment.channel

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.business.homepage.event.HomeBottomTabRepeatClick
import com.welbeno.android.common.utils.RecyclerViewUtils
import com.ss.android.messagebus.Subscriber
import com.ss.android.messagebus.a_2

class SimpleFeedChannelFragment : BaseFeedChannelFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        a_2.a(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Off so that no pull can start before onFeedLoaded turns it back on.
        feedSwipeRefreshLayout.isEnabled = false
    }

    override fun onFeedLoaded() {
        super.onFeedLoaded()
        feedSwipeRefreshLayout.isEnabled = true
    }

    @Subscriber
    fun onTabRepeatClicked(event: HomeBottomTabRepeatClick) {
        if (!isAdded || !isShownToUser()) {
            return
        }
        if (getHomeTab() != event.homeTab) {
            return
        }

        // Only the list's scroll offset decides whether the view counts as at the top.
        val isScrollTop = recyclerView.computeVerticalScrollOffset() == 0
        if (!isScrollTop) {
            val start = (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.findFirstVisibleItemPositions(null)?.let { it[0] }
                ?: 0
            RecyclerViewUtils.scrollToPosition(recyclerView, start, 2, 0, true)
        }

        val refresh = isScrollTop || event.isDoubleClick
        if (refresh) {
            // Deferred to the next frame and skipped while already refreshing or animating, so
            // taps don't stack refreshes.
            ViewCompat.postOnAnimation(feedSwipeRefreshLayout) {
                if (!feedSwipeRefreshLayout.isRefreshing && !feedSwipeRefreshLayout.isAnimating) {
                    feedSwipeRefreshLayout.isRefreshing = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with a_2.a in onCreate.
        a_2.b(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
