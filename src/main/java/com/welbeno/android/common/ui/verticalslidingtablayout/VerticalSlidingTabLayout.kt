/*
 * Builds one child view per adapter position in a vertical LinearLayout and keeps the selected
 * index in selectedIndex. Selection can come from a click, from setupWithViewPager or from the
 * pager's page callback, and each route ends in selectTab. selectTab sets isSelected on every
 * child and scrolls the chosen one toward the middle. The index survives setTabAdapter, so the
 * pager may be linked before or after the tabs are built.
 */
package com.welbeno.android.common.ui.verticalslidingtablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewpager2.widget.ViewPager2

/**
 * A vertical, scrollable column of tabs whose views come from a [TabAdapter]. The selected tab view
 * is marked selected; clicking a tab selects it, moves the linked ViewPager2 and tells the
 * listener.
 */
class VerticalSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface TabAdapter {
        fun getCount(): Int

        fun getTabView(position: Int): View
    }

    fun interface OnTabSelectListener {
        fun onTabSelect(position: Int, isReselect: Boolean)
    }

    private val tabContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var adapter: TabAdapter? = null
    private var viewPager: ViewPager2? = null
    private var listener: OnTabSelectListener? = null
    private var selectedIndex = 0

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        addView(tabContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Links the pager, moves it to the given index without animation and selects that tab; tabs
     * set later start from it.
     */
    fun setupWithViewPager(viewPager: ViewPager2, index: Int) {
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // The explicit selectTab below also covers an index the pager already shows, for which the
        // pager reports no page change.
        viewPager.setCurrentItem(index, false)
        selectTab(index)
    }

    fun setTabAdapter(adapter: TabAdapter) {
        this.adapter = adapter
        tabContainer.removeAllViews()
        for (position in 0 until adapter.getCount()) {
            val tabView = adapter.getTabView(position)
            tabView.setOnClickListener {
                // Read before selectTab overwrites selectedIndex; otherwise every click would
                // count as a reselect.
                val reselect = position == selectedIndex
                selectTab(position)
                viewPager?.setCurrentItem(position, false)
                listener?.onTabSelect(position, reselect)
            }
            tabContainer.addView(tabView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // Reapplies the kept index to the new views.
        selectTab(selectedIndex)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    private fun selectTab(index: Int) {
        selectedIndex = index
        for (i in 0 until tabContainer.childCount) {
            tabContainer.getChildAt(i).isSelected = i == index
        }
        // Posted, so the scroll runs later with the tab's top and height: top 500 and height 100
        // in a 400 px view scroll to 500 - 150 = 350. An index with no child skips the scroll.
        tabContainer.getChildAt(index)?.let { tab ->
            post { smoothScrollTo(0, tab.top - (height - tab.height) / 2) }
        }
    }
}
