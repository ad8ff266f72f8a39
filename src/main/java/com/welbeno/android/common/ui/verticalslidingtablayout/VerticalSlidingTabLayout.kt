package com.welbeno.android.common.ui.verticalslidingtablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewpager2.widget.ViewPager2

/**
 * A vertical column of tabs, one view a tab from a [TabAdapter]. The selected tab's view is
 * marked selected; a tab click selects it, moves a linked ViewPager2 to that page and tells the
 * listener, and a page change of the pager selects its tab.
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

    private val tabContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var viewPager: ViewPager2? = null
    private var listener: ((position: Int, isUnread: Boolean) -> Unit)? = null
    private var currentTab = 0

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setupWithViewPager(viewPager: ViewPager2, currentIndex: Int) {
        this.viewPager?.unregisterOnPageChangeCallback(pageCallback)
        this.viewPager = viewPager
        currentTab = currentIndex
        viewPager.registerOnPageChangeCallback(pageCallback)
        viewPager.setCurrentItem(currentIndex, false)
        selectTab(currentIndex)
    }

    fun setTabAdapter(adapter: TabAdapter) {
        tabContainer.removeAllViews()
        for (position in 0 until adapter.getCount()) {
            val tab = adapter.getTabView(position)
            tab.setOnClickListener { onTabClick(position) }
            tabContainer.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        selectTab(currentTab)
    }

    /** Told of each tab click: the tab, and whether it was not the selected one before. */
    fun setOnTabSelectListener(listener: ((position: Int, isUnread: Boolean) -> Unit)?) {
        this.listener = listener
    }

    private fun onTabClick(position: Int) {
        val changed = position != currentTab
        selectTab(position)
        viewPager?.setCurrentItem(position, false)
        listener?.invoke(position, changed)
    }

    private fun selectTab(position: Int) {
        currentTab = position
        for (i in 0 until tabContainer.childCount) {
            tabContainer.getChildAt(i).isSelected = i == position
        }
        tabContainer.getChildAt(position)?.let { tab ->
            post { smoothScrollTo(0, (tab.top - (height - tab.height) / 2).coerceAtLeast(0)) }
        }
    }
}
