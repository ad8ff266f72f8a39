/*
 * Keeps a list of titles, builds one TextView per title inside a horizontal LinearLayout, and
 * tracks the selected index in currentTab. setViewPager must come first: it copies the titles,
 * registers a page callback and builds the tabs. A tab click only moves the pager. The pager's
 * onPageSelected then calls selectTab, which recolours the tabs, centres the selected one and
 * redraws, and onDraw paints the indicator under the tab at currentTab.
 */
package com.welbeno.android.common.ui.slidingtablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/**
 * A scrollable row of text tabs bound to a ViewPager2, with a short rounded indicator under the
 * selected tab. Tab clicks move the pager; page changes select the tab and scroll it into view.
 */
open class GenresSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds only the tab views, so a tab index is a child index here.
     */
    protected val mTabsContainer: LinearLayout = LinearLayout(context)

    private var viewPager: ViewPager2? = null
    private val titles = ArrayList<String>()
    private var currentTab = 0
    private var selectedTextColor = 0xFF000000.toInt()
    private var unselectedTextColor = 0x99000000.toInt()
    private var typeface: Typeface? = null
    private var listener: OnTabSelectListener? = null

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF000000.toInt() }
    private val indicatorRect = RectF()
    private val indicatorWidth = dp(12f)
    private val indicatorHeight = dp(3f)

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectTab(position)
        }
    }

    init {
        isFillViewport = true
        // A view group skips onDraw without this, and the indicator would never show.
        setWillNotDraw(false)
        isHorizontalScrollBarEnabled = false
        mTabsContainer.orientation = LinearLayout.HORIZONTAL
        mTabsContainer.gravity = Gravity.CENTER_VERTICAL
        addView(mTabsContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    val tabCount: Int
        get() = mTabsContainer.childCount

    fun getTabView(index: Int): TextView? = mTabsContainer.getChildAt(index) as? TextView

    fun setViewPager(viewPager: ViewPager2, titles: ArrayList<String>) {
        // Drops the callback from any earlier pager so that pager no longer moves the selection.
        this.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        this.viewPager = viewPager
        this.titles.clear()
        this.titles.addAll(titles)
        // Starts at the pager's page so the first colours and indicator match it.
        currentTab = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        updateTabs()
    }

    /**
     * Rebuilds one text view per title, each with a horizontal margin and the current colours.
     */
    open fun updateTabs() {
        mTabsContainer.removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                this@GenresSlidingTabLayout.typeface?.let { setTypeface(it) }
                setOnClickListener {
                    // Clicking the selected tab only reports a reselect; for another tab,
                    // currentTab changes later, through the page callback.
                    if (index == currentTab) {
                        listener?.onTabReselect(index)
                    } else {
                        listener?.onTabSelect(index)
                        viewPager?.setCurrentItem(index, true)
                    }
                }
            }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.leftMargin = dp(8f).toInt()
            params.rightMargin = dp(8f).toInt()
            mTabsContainer.addView(tab, params)
        }
        // Colours come last, once all tabs exist, so the selected index finds its view.
        updateTextColors()
    }

    private fun selectTab(position: Int) {
        currentTab = position
        updateTextColors()
        // Centres the tab where possible: left 300, width 100 and view width 400 scroll to 300 +
        // 50 - 200 = 150, and smoothScrollTo keeps the value in range. A position with no tab
        // skips the scroll.
        mTabsContainer.getChildAt(position)?.let { tab ->
            smoothScrollTo(tab.left + tab.width / 2 - width / 2, 0)
        }
        // Redraws so that onDraw moves the indicator to the new tab.
        invalidate()
    }

    private fun updateTextColors() {
        for (i in 0 until mTabsContainer.childCount) {
            (mTabsContainer.getChildAt(i) as? TextView)?.setTextColor(
                if (i == currentTab) selectedTextColor else unselectedTextColor
            )
        }
    }

    fun setTabTextColors(selectedColor: Int, unselectedColor: Int) {
        selectedTextColor = selectedColor
        unselectedTextColor = unselectedColor
        updateTextColors()
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
        // Updates the tabs already built; tabs rebuilt later take the stored typeface in
        // updateTabs.
        for (i in 0 until mTabsContainer.childCount) {
            (mTabsContainer.getChildAt(i) as? TextView)?.typeface = typeface
        }
    }

    fun setGravity(gravity: Int) {
        mTabsContainer.gravity = gravity
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn while no tab has index currentTab, for example before any titles are
        // set.
        val tab = mTabsContainer.getChildAt(currentTab) ?: return
        val centerX = tab.left + tab.width / 2f
        // At density 2 the indicator is 24 by 6 px; a tab at left 200 with width 80 has its centre
        // at 240, giving x from 228 to 252 along the bottom 6 px of the view, with corners rounded
        // by 3 px.
        indicatorRect.set(
            centerX - indicatorWidth / 2, height - indicatorHeight,
            centerX + indicatorWidth / 2, height.toFloat()
        )
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint)
    }

    /**
     * Converts dp to px: 8 dp at density 2.75 is 22 px.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
