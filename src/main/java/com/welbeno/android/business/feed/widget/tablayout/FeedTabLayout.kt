/*
 * Horizontally scrolling tab row kept in step with a ViewPager2. bindViewPager stores the titles,
 * moves the page callback to the new pager and builds one tab view per title. Tapping a tab
 * changes the pager page, and the pager's onPageSelected calls selectTab, which notifies the
 * listener, updates the marks and scrolls the chosen tab toward the centre. Selection is tracked
 * by title, so duplicate titles resolve to the first matching index.
 */
package com.welbeno.android.business.feed.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business.feed.widget.tablayout.item.ColoredTabItem
import com.welbeno.android.business.feed.widget.tablayout.item.TabItem
import com.welbeno.android.business.feed.widget.tablayout.item.TextTabItem
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.app.BaseApplication2

class FeedTabLayout @JvmOverloads constructor(context : Context , attrs : AttributeSet? = null , defStyleAttr : Int = 0) : HorizontalScrollView(
        context , attrs , defStyleAttr) {
    private val tabContainer : LinearLayout = LinearLayout(context)
    private val tabViews = ArrayList<TabItem>()
    private val titles = ArrayList<String>()
    private var selectedTitle : String = ""
    private var selectedIndex = 0
    private var tabStyle = 0
    private var selectedColor = -0
    private var unselectedColor = -0
    /**
     * Becomes true on a drag and false only on idle, so a page selected while settling after a
     * drag is still reported as user-driven.
     */
    private var userScrolling = false
    private var viewPager : ViewPager2? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state : Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    userScrolling = false
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    userScrolling = true
                }
            }
        }

        override fun onPageScrolled(position : Int , positionOffset : Float , positionOffsetPixels : Int) {
        }

        override fun onPageSelected(position : Int) {
            selectTab(position)
        }
    }

    var onTabChangeListener : OnTabChangeListener? = null

    init {
        // 滚动时组件宽度撑满
        isFillViewport = true

        tabContainer.gravity = Gravity.CENTER
        // tabStyle is read here, before bindViewPager builds any tab, so it decides the item type
        // for every rebuild.
        readStyleAttributes(context , attrs)
        addView(tabContainer,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT))
        selectedColor = resources.getColor(R.color.white)
        unselectedColor = resources.getColor(R.color.white_40)
    }

    private fun readStyleAttributes(context : Context , attrs : AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs , R.styleable.FeedTabLayout)
        tabStyle = a.getInt(R.styleable.FeedTabLayout_feed_tab_style , 0)
        a.recycle()
    }

    fun bindViewPager(viewPager : ViewPager2 , titles : List<String>) {
        this.titles.clear()
        this.titles.addAll(titles)
        // The callback is removed from the previous pager first, so only the latest bound pager
        // drives selection.
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager = viewPager
        this.viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        rebuildTabs()
    }

    private fun rebuildTabs() {
        tabViews.clear()
        tabContainer.removeAllViews()
        titles.let {
            it.forEachIndexed { index , title ->
                val item : TabItem = if (tabStyle == 0) {
                    ColoredTabItem(context).apply {
                        setColor(selectedColor , unselectedColor)
                    }
                } else {
                    TextTabItem(context)
                }
                // Marking by title keeps the mark on the same title after a rebind, even if its
                // index has moved.
                if (title == selectedTitle) {
                    item.setMark(true)
                } else {
                    item.setMark(false)
                }
                item.setTabItem(title , index)
                (item as View).setOnClickListener {
                    this.viewPager?.setCurrentItem(index , true)
                }
                tabViews.add(item)
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT)
                // The 17 dp gap rounds to pixels, e.g. density 2.75 gives 17*2.75+0.5 = 47.25, so
                // 47 px; the last tab gets no gap.
                val end = if (index != it.size - 1) {
                    (BaseApplication2.inst.resources.displayMetrics.density * 17 + 0.5f).toInt()
                } else {
                    0
                }
                params.rightMargin = end
                tabContainer.addView(item , params)
            }
        }
    }

    fun selectTab(id : Int) : String? {
        if (titles.size <= 0) return null
        // An out-of-range id returns the first title but changes no state and notifies no one.
        if (id >= titles.size || id < 0) return titles[0]
        val previousSelectTitle = selectedTitle
        selectedIndex = id
        selectedTitle = titles[selectedIndex]
        // The previous index comes from indexOf, so a title not in the list gives -1; e.g. a first
        // selection of 0 whose previous title matches none reports onTabChanged(0, -1, ...).
        if (id != titles.indexOf(previousSelectTitle)) {
            onTabChangeListener?.onTabChanged(id , titles.indexOf(previousSelectTitle) , userScrolling , this)
        } else {
            onTabChangeListener?.onTabReselected(id)
        }
        // tabViews is built from titles in the same loop, so the same index selects the matching
        // item.
        val selectTabItem = tabViews[id]
        tabViews.forEach {
            it.setMark(it == selectTabItem)
            if (it is ColoredTabItem) {
                it.setColor(selectedColor , unselectedColor)
            }
        }
        scrollToTab(selectTabItem as? View)
        return selectedTitle
    }

    /**
     * The tab row updates through the pager callback, not directly here.
     */
    fun selectPage(id : Int) {
        viewPager?.setCurrentItem(id , true)
    }

    private fun scrollToTab(view : View?) {
        view?.let {
            // Example: a tab with left 300 and width 100 in a 400-wide view gives 300 + 50 - 200 =
            // 150, centring the tab.
            val scrollX = it.left + it.width / 2 - width / 2
            smoothScrollTo(scrollX , 0)
        }
    }

    /**
     * This depends on measured widths, so it is only meaningful after a measure pass.
     */
    fun isScrollable() : Boolean {
        return this.measuredWidth < tabContainer.measuredWidth
    }

    companion object
}
