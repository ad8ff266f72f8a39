/*
 * A feed container fragment for the collapsing-banner layout that hides its placeholder banner
 * once tabs arrive and, as the page position changes, locks paging and moves the tab row.
 */
package com.welbeno.android.business.feed.fragment.container

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.welbeno.android.business.feed.widget.PagePositionListener
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.model.BookTabInfo

class CollapsingBannerFeedFragment: BaseFeedFragment(), PagePositionListener {

  override fun getLayoutId(): Int {
    return R.layout.layout_feed_collapsing_banner_fragment
  }

  override fun updateTabs(tabs: List<BookTabInfo>) {
    super.updateTabs(tabs)
    // always set empty hide
    requireView().findViewById<FrameLayout>(R.id.feed_fake_empty_banner)?.apply {
      visibility = View.GONE
    }
  }

  override fun onPositionChanged(position: Int) {
    // Swiping between pages stays enabled only while position is zero or below, so a position of
    // 40 disables it.
    viewPager2.isUserInputEnabled = position <= 0
    requireView().findViewById<LinearLayout>(R.id.feed_tab_layout_container)?.apply {
      // The tab row moves by the same amount, so position 40 shifts it 40 pixels down.
      translationY = position.toFloat()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
