/*
 * Shows one dot View per banner page in a horizontal LinearLayout and marks the selected page by
 * swapping background drawables. setCount rebuilds every dot, and setSelectPosition recolors them
 * by child index. Dot sizes are computed once from the application's display density during
 * construction.
 */
package com.welbeno.android.business.feed.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.app.BaseApplication2

/**
 * 横向滚动的Banner， 滚动指示符
 */
class ScrollBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 圆点间距
    private var dotMargin = 0

    /**
     * defaultDotSize is used as the dot width and defaultDotSpacing as its height. At density 2.0
     * that gives 16*2+0.5 = 32.5, truncated to 32, and 3*2+0.5 = 6.5, truncated to 6 pixels.
     */
    private var defaultDotSize: Int
    private var defaultDotSpacing: Int

    // 圆点大小
    private var dotWidth: Int
    private var dotHeight: Int

    private var selectedDotRes: Int
    private var unselectedDotRes: Int

    private var count = 0


    init {

        val displayMetrics = BaseApplication2.inst.resources.displayMetrics
        //圆点宽度
        defaultDotSize = (16f * displayMetrics.density + 0.5f).toInt()
        //圆点高度
        defaultDotSpacing = (3f * displayMetrics.density + 0.5f).toInt()

        dotWidth = defaultDotSize
        dotHeight = defaultDotSpacing

        selectedDotRes = R.drawable.bg_banner_dot_select
        unselectedDotRes = R.drawable.bg_banner_dot_unselect
    }


    /**
     * Zero or one page leaves no dots and sets INVISIBLE, so the view still takes its space.
     * Otherwise dot 0 starts selected and every dot except the last gets dotMargin on its right.
     */
    fun setCount(count: Int) {
        removeAllViews()
        this.count = count
        if (count <= 1) {
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE
        for (i in 0 until count) {
            //底部小点
            val mDotView = View(context)
            mDotView.setBackgroundResource(unselectedDotRes)
            val params = LinearLayout.LayoutParams(
                dotWidth,
                dotHeight
            )
            if (i != count - 1) {
                params.rightMargin = dotMargin
            }
            addView(mDotView, params)

            if (i == 0) {
                mDotView.setBackgroundResource(selectedDotRes)
            }
        }
    }

    /**
     * Positions outside the current dots are ignored, including any position after setCount
     * removed them.
     */
    fun setSelectPosition(position: Int) {
        val childCount = getChildCount()
        if (position < 0 || position >= childCount) {
            return
        }
        for (i in 0 until childCount) {
            val view: View? = getChildAt(i)
            if (view != null) {
                if (i == position) {
                    view.setBackgroundResource(selectedDotRes)
                } else {
                    view.setBackgroundResource(unselectedDotRes)
                }
            }
        }
    }

    /**
     * Only dots built by a later setCount use the new margin.
     */
    fun setDotMargin(margin: Int) {
        dotMargin = margin
    }
}
