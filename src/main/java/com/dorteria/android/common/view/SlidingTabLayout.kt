/*
 * Shows a horizontally scrolling row of text tabs that follows a ViewPager2, drawing a per-tab
 * LayerDrawable as a sliding indicator. The caller sets titles, then setViewPager registers a page
 * callback and builds one TextView per title. Pager scroll callbacks update currentTab, nextTab
 * and currentPositionOffset, cross-fade drawable layers, scale tab text and invalidate; onDraw
 * then places the indicator between the current and next tab. Tab clicks go through
 * TabClickListener, optionally gated by clickInterceptor, and either drive the pager directly or
 * also run a short animator that moves the indicator itself. titles must be non-null before
 * setViewPager or populateTabs, because they are read with !!.
 */
package com.dorteria.android.common.view

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.welbeno.android.common.ui_library.R

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The scroll view holds exactly one child, tabContainer, which holds the tab TextViews in title
 * order, so a child index equals a tab index everywhere below.
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private val context: Context
    private val tabContainer: LinearLayout
    /**
     * A negative size means the drawable's intrinsic size is used, resolved lazily in
     * updateIndicatorRect and onDraw; dpToPx(-1f) is negative at densities above 0.5 (−1.5 at
     * density 2).
     */
    private var indicatorHeight = 0f
    private var indicatorWidth = 0f
    private var indicatorCornerRadius = 0f
    private var indicatorMarginLeft = 0f
    private var indicatorMarginTop = 0f
    private var indicatorMarginRight = 0f
    private var indicatorMarginBottom = 0f
    private var containerPaddingLeft = 0f
    private var containerPaddingTop = 0f
    private var containerPaddingRight = 0f
    private var containerPaddingBottom = 0f
    private var selectedTextColor = 0
    private var unselectedTextColor = 0
    private var textAllCaps = false
    private val indicatorRect = Rect()
    private val indicatorBounds = Rect()
    private var indicatorGravity = 0
    private var indicatorWidthEqualTitle = false
    private var smoothScroll = true
    private var textSize = 1f
    /**
     * Ratio of selected to normal text size; 1 means no scaling, and the scaling methods return
     * early or skip work in that case.
     */
    private var scaleRatio = 1f
    /**
     * Last target passed to smoothScrollTo, so centering the same x twice issues only one scroll.
     */
    private var lastScrollX = 0
    /**
     * Drops the first onPageScrolled this view receives; nothing sets it back to true, so it
     * applies once per instance.
     */
    private var ignoreNextPageChange = true


    private var currentTab = 0
    /**
     * Progress from currentTab toward nextTab, from 0 to 1, shared by the indicator, layer alpha
     * and text scaling.
     */
    private var currentPositionOffset = 0f
    private var tabCount = 0
    private var indicatorDrawable: Drawable? = null
    private var tabSpaceEqual = false
    /**
     * The setter pushes gravity straight to the container, which is why tabContainer must exist
     * before readAttributes assigns this.
     */
    var tabGravity = Gravity.CENTER
        set(value) {
            field = value
            tabContainer.gravity = value
        }
    private var tabMargin = 0

    /**
     * lastTab versus currentTab lets updateScaledTabs tell which way the pager is moving.
     */
    private var lastTab = 0
    private var nextTab = 0

    private var selectedTypeface: Typeface? = null
    private var unselectedTypeface: Typeface? = null
    /**
     * When set, a click only switches tabs if the interceptor invokes the block passed to
     * onConfirm.
     */
    var clickInterceptor: SelectionCallback?=null

    private val floatEvaluator = FloatEvaluator()
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * Keyed by tab index; an index with no entry gets no layer fading, and with an empty map no
     * indicator is drawn.
     */
    private var tabDrawables: Map<Int, LayerDrawable> = HashMap()
    private var dragging = false
    var titles: ArrayList<String>? = null
    private var viewPager: ViewPager2? = null

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            if (ignoreNextPageChange) {
                ignoreNextPageChange = false
                return
            }
            // ViewPager2 reports the leftmost visible page, so dragging right keeps position equal
            // to lastTab, while dragging left makes it drop by one on the first callback only.
            lastTab = currentTab
            currentTab = position
            currentPositionOffset = positionOffset

            updateDrawableAlpha(position, positionOffset)
            updateScaledTabs()
            // On the last tab nextTab keeps its previous value.
            if (currentTab < tabCount - 1) {
                nextTab = currentTab + 1
            }

            // 滑动停稳且没有切换动画时才居中
            if (positionOffsetPixels == 0 && (indicatorAnimator == null || indicatorAnimator?.isRunning == false)) {
                centerTab(position)
            }
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // While the click animator runs, onAnimationEnd applies styles, so restyling here
            // would be redundant mid-animation.
            if (indicatorAnimator == null || indicatorAnimator?.isRunning == false) {
                updateTabStyles(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    dragging = false // 用户拖动结束
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    dragging = true  // 用户开始拖动
                }
            }
        }

    }

    init {
        isFillViewport = true
        // A ViewGroup skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false)
        // Scaled text grows past its TextView bounds, so clipping is turned off to keep it
        // visible.
        clipChildren = false
        clipToPadding = false
        // Must be assigned before readAttributes, because dpToPx reads this field.
        this.context = context
        tabContainer = LinearLayout(context)
        addView(tabContainer)
        // Runs after tabContainer exists, since assigning tabGravity inside it writes to the
        // container.
        readAttributes(context, attrs)

        with(tabContainer) {
            // Only this initial value adds CENTER_VERTICAL; later assignments through the
            // tabGravity setter use the given value alone.
            gravity = tabGravity or Gravity.CENTER_VERTICAL
            setPadding(
                containerPaddingLeft.toInt(),
                containerPaddingTop.toInt(),
                containerPaddingRight.toInt(),
                containerPaddingBottom.toInt()
            )
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout)

        indicatorHeight = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_height, dpToPx(-1f)
        )
        indicatorWidth = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_width, dpToPx(-1f)
        )
        indicatorCornerRadius = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_corner_radius, dpToPx(-1f)
        )

        indicatorMarginLeft = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_margin_left, dpToPx(0f)
        )
        indicatorMarginTop = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_margin_top, 0f
        )
        indicatorMarginRight = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_margin_right, dpToPx(0f)
        )
        indicatorMarginBottom = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_indicator_margin_bottom, 0f
        )
        indicatorGravity = ta.getInt(
            R.styleable.SlidingTabLayout_tl_indicator_gravity,
            Gravity.BOTTOM
        )
        indicatorWidthEqualTitle = ta.getBoolean(
            R.styleable.SlidingTabLayout_tl_indicator_width_equal_title, false
        )

        val defaultSize = dpToPx(16f).roundToInt()
        textSize = ta.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_textSize, defaultSize)
            .toFloat()
        // Defaults to textSize, which yields scaleRatio 1; for example 32px normal and 40px scaled
        // gives 1.25.
        val selectedTextSize = ta.getDimensionPixelSize(
            R.styleable.SlidingTabLayout_tl_scaleTextSize, textSize.toInt()
        ).toFloat()
        selectedTextColor = ta.getColor(
            R.styleable.SlidingTabLayout_tl_textSelectColor, Color.parseColor("#ffffff")
        )
        unselectedTextColor = ta.getColor(
            R.styleable.SlidingTabLayout_tl_textUnselectColor, Color.parseColor("#AAffffff")
        )
        textAllCaps = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textAllCaps, false)

        tabSpaceEqual = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false)
        tabGravity = ta.getInt(R.styleable.SlidingTabLayout_tl_tab_gravity, Gravity.CENTER)
        tabMargin = ta.getDimensionPixelSize(
            R.styleable.SlidingTabLayout_tl_tab_margin, dpToPx(32f).toInt()
        )
        containerPaddingLeft = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_tab_container_padding_left, dpToPx(0f)
        )
        containerPaddingTop = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_tab_container_padding_top, dpToPx(0f)
        )
        containerPaddingRight = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_tab_container_padding_right, dpToPx(0f)
        )
        containerPaddingBottom = ta.getDimension(
            R.styleable.SlidingTabLayout_tl_tab_container_padding_bottom, dpToPx(0f)
        )
        smoothScroll = ta.getBoolean(
            R.styleable.SlidingTabLayout_tl_tab_smooth_scroll, true
        )

        // The TypedArray is recycled before scaleRatio is computed; only local values are used
        // after this point.
        ta.recycle()
        scaleRatio = selectedTextSize / textSize
    }

    fun setViewPager(vp: ViewPager2) {
        // Unregistering first keeps a previous pager from still driving this view after a switch.
        viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
        viewPager = vp
        viewPager?.registerOnPageChangeCallback(pageChangeListener)
        populateTabs()
    }

    /**
     * Rebuilds every tab from titles, throwing on an empty list; styling and centering are posted
     * so they run once the new children are laid out.
     */
    fun populateTabs() {
        tabContainer.removeAllViews()
        if (titles!!.isEmpty()) {
            throw RuntimeException("SlidingTabLayout title is empty")
        }
        tabCount = titles!!.size
        for (i in 0..tabCount - 1) {
            addTab(i, tabCount, titles!![i], TextView(context))
        }
        post {
            updateTabStyles(currentTab)
            centerTab(currentTab)
        }

    }

    /**
     * The first tab gets a left margin only when indicatorMarginLeft is negative, e.g. −8.5
     * becomes 8, leaving room for the indicator to extend left. Other tabs get tabMargin on the
     * left, and the last tab gets a right margin from a negative indicatorMarginRight. With one
     * tab, the position 0 branch matches first, so that tab gets no right margin.
     */
    private fun addTab(position: Int, total: Int, title: String?, tab: TextView) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tab.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        tab.setAllCaps(textAllCaps)

        // Chosen against currentTab at build time; a null typeface leaves the TextView's default.
        val tf =
            if (position == currentTab) selectedTypeface else unselectedTypeface
        tf?.let {
            tab.setTypeface(it)
        }
        title?.let {
            tab.text = it
        }
        tab.setOnClickListener(TabClickListener())

        val tabWidthParams = if (tabSpaceEqual) {
            // Width 0 with weight 1 splits the container width equally, which works because
            // isFillViewport stretches the container.
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        } else {
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Apply margins
        tabWidthParams.apply {
            when (position) {
                0 -> {
                    // First tab
                    leftMargin = if (indicatorMarginLeft < 0) {
                        abs(indicatorMarginLeft.toInt())
                    } else {
                        0
                    }
                    rightMargin = 0
                }
                total - 1 -> {
                    // Last tab
                    leftMargin = tabMargin
                    rightMargin = if (indicatorMarginRight < 0) {
                        abs(indicatorMarginRight.toInt())
                    } else {
                        0
                    }
                }
                else -> {
                    // Middle tabs
                    leftMargin = tabMargin
                    rightMargin = 0
                }
            }
        }
        tabContainer.addView(tab, position, tabWidthParams)
    }

    /**
     * Moves the indicator and text scale from one tab to another over 200 ms, used when the pager
     * jumps without smooth scrolling. Out-of-range indexes, equal indexes or an animation already
     * running make it a no-op.
     */
    private fun animateTabSwitch(from: Int, to: Int) {
        if (from == to) return

        if (from < 0 || tabContainer.childCount <= from || to < 0 || tabContainer.childCount <= to) return

        // 防止重复动画
        if (indicatorAnimator?.isRunning == true) return

        viewPager?.endFakeDrag()
        indicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Each frame rewrites currentTab and nextTab, so pager callbacks that arrive during
            // the jump are overwritten on the next frame and onDraw interpolates straight from one
            // tab to the other, even when they are not adjacent.
            addUpdateListener {
                // 更新背景指示器位置
                currentTab = from
                nextTab = to
                currentPositionOffset = it.animatedValue as? Float ?: 0f
                // 更新字体大小
                tabContainer.getChildAt(from)?.let { view ->
                    val textView = view as? TextView
                    textView?.let {
                        applyTabScale(it, interpolateScale(1 - currentPositionOffset))
                    }
                }
                tabContainer.getChildAt(to)?.let { view ->
                    val textView = view as? TextView
                    textView?.let {
                        applyTabScale(it, interpolateScale(currentPositionOffset))
                    }
                }
                postInvalidate()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Commits the target only at the end; onAnimationCancel does nothing, so a
                    // cancelled run leaves the last frame's state.
                    currentTab = to
                    currentPositionOffset = 0f
                    updateTabStyles(to)
                    centerTab(to)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            interpolator = AccelerateDecelerateInterpolator()
            duration = 200L
            start()
        }
    }

    /**
     * LinearInterpolator returns its input, so the result is 1 + (scaleRatio − 1) × fraction; with
     * scaleRatio 1.25 and fraction 0.4 that is 1.1.
     */
    private fun interpolateScale(fraction: Float): Float {
        val smoothFraction = LinearInterpolator().getInterpolation(fraction)
        return floatEvaluator.evaluate(smoothFraction, 1f, scaleRatio)
    }

    /**
     * A single layer is made opaque. With more layers and offset above 0, the last layer fades out
     * and the first fades in, so offset 0.25 gives alphas 191 and 63. Middle layers are left as
     * they are. At offset 0 the last layer is set to 255 and all others to 0.
     */
    private fun updateDrawableAlpha(newPosition: Int, positionOffset: Float) {
        if (tabDrawables.isEmpty()) return
        // 获取新的图片对应的 LayerDrawable
        val newDrawable = tabDrawables[newPosition] ?: return
        if (newDrawable.numberOfLayers == 1) {
            newDrawable.getDrawable(0).alpha = 255
        } else {
            for (drawable in 0..<newDrawable.numberOfLayers) {
                if (positionOffset > 0) { // 向前滚动
                    if (drawable == newDrawable.numberOfLayers - 1) {
                        newDrawable.getDrawable(drawable).alpha =
                            (255 * (1 - positionOffset)).toInt()
                    } else if (drawable == 0) {
                        newDrawable.getDrawable(drawable).alpha = (255 * positionOffset).toInt()
                    }
                } else {
                    if (drawable == newDrawable.numberOfLayers - 1) {
                        newDrawable.getDrawable(drawable).alpha = 255
                    } else {
                        newDrawable.getDrawable(drawable).alpha = 0
                    }
                }
            }

        }
    }

    private fun centerTab(position: Int) {
        if (tabContainer.childCount <= 0) {
            return
        }
        if (tabContainer.childCount <= position) {
            return
        }

        val tabView = tabContainer.getChildAt(position) ?: return

        // Posted so the tab's left and width come from a finished layout; e.g. left 300, width
        // 100, no padding and a 400px view give scrollX 150, putting the tab's center in the
        // middle.
        tabView.post {
            var scrollX = tabView.left + paddingLeft + tabView.width / 2 - width / 2

            if (scrollX != lastScrollX) {
                lastScrollX = scrollX
                smoothScrollTo(scrollX, 0)
            }
        }
    }

    /**
     * Dragging right scales tab lastTab down and the following tab up by offset. The second branch
     * fires only on the single callback where position has just dropped by one, crossing the
     * scales the other way.
     */
    private fun updateScaledTabs() {
        if (scaleRatio == 1f) return
        if (lastTab == currentTab) {
            // 没超过tab数量，当前tab和后一个tab才字体变化
            if (currentTab + 1 < tabContainer.childCount) {
                val scale = interpolateScale(1 - currentPositionOffset)
                if (tabContainer.getChildAt(lastTab) is TextView) {
                    val textView = tabContainer.getChildAt(lastTab) as TextView
                    applyTabScale(textView, scale)
                }
                val scale2 = interpolateScale(currentPositionOffset)
                if (tabContainer.getChildAt(currentTab + 1) is TextView) {
                    val textView = tabContainer.getChildAt(currentTab + 1) as TextView
                    applyTabScale(textView, scale2)
                }
            }
        } else if (lastTab - 1 == currentTab) {
            val scale = interpolateScale(currentPositionOffset)
            if (tabContainer.getChildAt(lastTab) is TextView) {
                val textView = tabContainer.getChildAt(lastTab) as TextView
                applyTabScale(textView, scale)
            }
            val scale2 = interpolateScale(1 - currentPositionOffset)
            if (tabContainer.getChildAt(currentTab) is TextView) {
                val textView = tabContainer.getChildAt(currentTab) as TextView
                applyTabScale(textView, scale2)
            }
        }

    }

    /**
     * Resets every tab to its unselected look, then marks one as selected, setting its scale to
     * scaleRatio and the others to 1; layer alpha is reset as for offset 0.
     */
    private fun updateTabStyles(selectedPosition: Int) {
        for (i in 0..<tabCount) {
            val tabView = tabContainer.getChildAt(i)
            if (tabView is TextView) {
                if (i == selectedPosition) {
                    tabView.setTextColor(selectedTextColor)
                    tabView.setTypeface(selectedTypeface)
                } else {
                    tabView.setTextColor(unselectedTextColor)
                    tabView.setTypeface(unselectedTypeface)
                }
                if (scaleRatio != 1f) {
                    applyTabScale(tabView, if (i == selectedPosition) scaleRatio else 1f)
                }

            }
        }
        updateDrawableAlpha(selectedPosition, 0f)
    }

    /**
     * The indicator is right-aligned to the current tab, indicatorWidth wide, and both edges slide
     * toward the next tab's right edge by the offset. With a current right of 200, a next right of
     * 360, width 40 and offset 0.5: left 160 + 80 = 240, right 200 + 80 = 280, keeping width 40.
     * With no drawable entry for currentTab, the previous drawable and rect stay.
     */
    private fun updateIndicatorRect() {
        val currentTabView = tabContainer.getChildAt(this.currentTab)
        var left: Int
        var right: Int
        val drawable = tabDrawables[currentTab]
        if (drawable != null) {
            this.indicatorDrawable = drawable
            if (this.indicatorWidth < 0) {
                // Resolved from the first drawable seen; once positive, it is reused for every
                // later tab.
                this.indicatorWidth = drawable.intrinsicWidth.toFloat()
            }
            right = currentTabView.right
            left = right - this.indicatorWidth.toInt()
            val tabCount = tabCount
            if (this.nextTab >= 0 && tabCount > this.nextTab) {
                val nextTabView = tabContainer.getChildAt(this.nextTab)
                val nextTabLeft = nextTabView.right
                val nextTabRight = nextTabView.right - this.indicatorWidth.toInt()
                left += ((nextTabRight - left) * this.currentPositionOffset).toInt()
                right += (this.currentPositionOffset * (nextTabLeft - right)).toInt()
            }
            this.indicatorRect.left = left
            this.indicatorRect.right = right

            this.indicatorBounds.left = left
            this.indicatorBounds.right = right
        }
    }

    /**
     * The indicator is centered vertically, shifted by half of (marginTop − marginBottom). Height
     * 100, indicator 40 and margins 0 and 0.5 give top 29 and bottom 69. The left edge moves by
     * marginLeft and the right edge is inset by marginRight.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isInEditMode || tabCount <= 0) {
            return
        }
        val viewHeight: Int = height

        updateIndicatorRect()

        var drawable = indicatorDrawable
        if (drawable != null) {
            if (this.indicatorHeight < 0.0f) {
                this.indicatorHeight = drawable.intrinsicHeight.toFloat()
            }
            val top: Float = (viewHeight.toFloat() - this.indicatorHeight + indicatorMarginTop - indicatorMarginBottom) / 2
            val bottom: Int = (this.indicatorHeight + top).toInt()

            val left: Float = (indicatorMarginLeft.toInt() + indicatorRect.left).toFloat()
            val right: Int = (indicatorRect.right - indicatorMarginRight).toInt()
            drawable.setBounds(left.toInt(), top.toInt(), right, bottom)
            drawable.draw(canvas)
        }
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    /**
     * Updates the fields first, then moves the pager with its default smooth scroll; pager
     * callbacks then update them again.
     */
    fun setCurrentTab(newTab: Int) {
        lastTab = currentTab
        currentTab = newTab
        viewPager?.setCurrentItem(getCurrentTab())
    }

    /**
     * The superclass state is nested under its own key so restore can unwrap it before calling
     * super.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putInt("mCurrentTab", currentTab)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        var state: Parcelable? = state
        if (state is Bundle) {
            lastTab = currentTab
            currentTab = state.getInt("mCurrentTab")
            state = state.getParcelable("instanceState")
            // Tab 0 is not restyled here; only a nonzero restored tab with existing children is
            // restyled and centered immediately.
            if (currentTab != 0 && tabContainer.childCount > 0) {
                updateTabStyles(currentTab)
                centerTab(currentTab)
            }
        }
        super.onRestoreInstanceState(state)
    }

    private fun dpToPx(dp: Float): Float {
        // Adds 0.5 so a later truncation rounds to nearest; 16dp at density 2 gives 32.5, which
        // roundToInt makes 33.
        return dp * context.resources.displayMetrics.density + 0.5f
    }

    private inner class TabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // indexOfChild returns −1 for a view not in the container, which the checks below
            // skip.
            val position = tabContainer.indexOfChild(v)
            if (clickInterceptor == null) {
                if (position != -1) {
                    if (!smoothScroll) {
                        // Started before setCurrentItem so the animator is already running when
                        // pager callbacks arrive, which makes onPageSelected and onPageScrolled
                        // leave styling and centering to it.
                        animateTabSwitch(currentTab, position)
                    }
                    viewPager?.setCurrentItem(position, smoothScroll)
                }
            } else {
                clickInterceptor?.onConfirm(position){
                    if (position != -1) {
                        if (!smoothScroll) {
                            animateTabSwitch(currentTab, position)
                        }
                        viewPager?.setCurrentItem(position, smoothScroll)
                    }
                }
            }
        }
    }

    /**
     * An unmeasured view is retried after a post. Scaling pivots on the left edge at mid-height,
     * so text grows to the right. Layout width is then set to the scaled text width, e.g. 80px
     * text at 1.25 becomes 100px, so the container and scroll range cover the enlarged text.
     */
    private fun applyTabScale(textView: TextView, scale: Float) {
        if (textView.measuredHeight == 0) {
            // The view has not yet been laid out, so we can't get its height.
            // We will re-apply the scale in a post-layout runnable.
            textView.post {
                applyTabScale(textView, scale)
            }
            return
        }

        textView.pivotX = 0f
        textView.pivotY = textView.measuredHeight / 2f
        textView.scaleX = scale
        textView.scaleY = scale

        // HorizontalScrollView needs to know the new, scaled width
        val lp = textView.layoutParams
        lp.width =
            (textView.paint.measureText(textView.text.toString()) * scale).toInt()
        textView.layoutParams = lp
    }

    /**
     * Takes effect on the next scroll callback or draw; nothing is invalidated here.
     */
    fun setTabDrawable(drawableMap: Map<Int, LayerDrawable>) {
        this.tabDrawables = drawableMap
    }

    /**
     * Applied on the next addTab or updateTabStyles call; existing tabs are not restyled here.
     */
    fun setTabTypefaces(selectedTypeface: Typeface?, unselectedTypeface: Typeface?) {
        this.selectedTypeface = selectedTypeface
        this.unselectedTypeface = unselectedTypeface
    }


    /**
     * True when the measured tab row is wider than this view, so the row can scroll; meaningful
     * only after measurement.
     */
    fun isContentNarrow(): Boolean {
        return measuredWidth < tabContainer.measuredWidth
    }

}
