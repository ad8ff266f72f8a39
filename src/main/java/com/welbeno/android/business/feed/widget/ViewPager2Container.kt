/*
 * Decides whether ancestors may take a drag over an inner ViewPager2 found by the viewpager2_id
 * attribute. onInterceptTouchEvent records the down point, then on each move routes to a
 * horizontal or vertical handler chosen by the pager's orientation. These handlers keep ancestors
 * blocked while the pager can still page along the drag. They release the ancestors at the first
 * page going backward, at the last page going forward, or on a cross-axis drag. Up and cancel
 * always release, and the container returns the superclass result without intercepting on its own.
 */
package com.welbeno.android.business.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business_feed_feed_impl.R

/**
 * ViewPager2外层代理容器类
 * 目的主要是处理内部ViewPager2与外层容器的滑动冲突
 * 原理：根据ViewPager2方向设置事件拦截
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Set only on down, so move offsets are totals since the gesture began.
     */
    private var lastX = 0

    private var lastY = 0

    private var viewPager: ViewPager2? = null

    @IdRes
    private var viewPagerId: Int = 0

    /**
     * 是否支持拦截
     */
    private var interceptable = true

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ViewPager2Container
        )
        viewPagerId = typedArray.getResourceId(
            R.styleable.ViewPager2Container_viewpager2_id, 0
        )
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewPager = findViewById(viewPagerId)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // If no pager was resolved, the decision logic is skipped entirely.
        val viewPager = viewPager ?: return super.onInterceptTouchEvent(ev)

        // ViewPager不可用/空页面/单页面,不需要拦截，全部交由子view处理
        if (!viewPager.isUserInputEnabled || (viewPager.adapter != null && (viewPager.adapter?.itemCount ?: 0) <= 1)) {
            // Reached when input is disabled or an attached adapter holds zero or one item. A null
            // adapter does not take this exit; it falls through, and the handlers then return
            // without a request.
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x.toInt()
                lastY = ev.y.toInt()
                // With interceptable true this passes false, so ancestors start out free and later
                // moves decide.
                parent.requestDisallowInterceptTouchEvent(!interceptable)
            }
            MotionEvent.ACTION_MOVE -> {
                val nowX = ev.x.toInt()
                val nowY = ev.y.toInt()
                val offsetX = Math.abs(nowX - lastX)
                val offsetY = Math.abs(nowY - lastY)

                // Any other orientation value makes no request on move.
                when (viewPager.orientation) {
                    ViewPager2.ORIENTATION_VERTICAL -> handleVerticalMove(nowY, offsetX, offsetY)
                    ViewPager2.ORIENTATION_HORIZONTAL -> handleHorizontalMove(nowX, offsetX, offsetY)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }


        return super.onInterceptTouchEvent(ev)
    }


    private fun handleHorizontalMove(
        nowX: Int,
        offsetX: Int,
        offsetY: Int
    ) {
        val viewPager = viewPager ?: return
        val adapter = viewPager.adapter ?: return

        //这里根据当前viewpager所在item，在水平滑动的时候，根据是否为第一个或者最后一个item禁用滑动事件，防止与父容器左右滑动冲突
        if (offsetX > offsetY) {
            // Only reached when the drag is mostly horizontal; equal offsets skip both branches
            // and leave the last request in place.
            val currentItem = viewPager.currentItem
            val itemCount = adapter.itemCount
            //这里设置如果当前是第一个pager，并且用户手指滑动方向是向右，这种情况需要禁用viewpager的滑动事件
            if (currentItem == 0 && nowX - lastX > 0) {
                parent.requestDisallowInterceptTouchEvent(!interceptable)
            } else if (currentItem == itemCount - 1 && nowX - lastX < 0) {
                //这里设置如果当前是最后一个pager，并且用户的手指滑动方向是向左，这种情况也需要禁用viewpager的滑动事件
                parent.requestDisallowInterceptTouchEvent(!interceptable)
            } else {
                // Middle pages keep ancestors blocked. Example with 3 items: at index 2, a drag
                // from x 100 to 60 has offset 40 and a negative delta, so the last-page branch
                // releases instead, while at index 1 the same drag lands here.
                parent.requestDisallowInterceptTouchEvent(interceptable)
            }
        } else if (offsetY > offsetX) {
            //这里是竖直方向滑动，那么就把拦截事件交给子view，这里不需要禁用
            parent.requestDisallowInterceptTouchEvent(!interceptable)
        }
    }

    private fun handleVerticalMove(
        nowY: Int,
        offsetX: Int,
        offsetY: Int
    ) {
        val viewPager = viewPager ?: return
        val adapter = viewPager.adapter ?: return
        val currentItem = viewPager.currentItem
        val itemCount = adapter.itemCount
        // A positive deltaY means the finger moved down, which at page 0 points toward a page that
        // does not exist.
        val deltaY = nowY - lastY

        if (offsetY > offsetX) {
            // At the first page a downward drag releases ancestors, because the pager cannot page
            // further that way.
            if (currentItem == 0 && deltaY > 0) {
                parent.requestDisallowInterceptTouchEvent(!interceptable)
            } else if (currentItem == itemCount - 1 && deltaY < 0) {
                //如果当前是最后一个pager，并且用户的手指滑动方向是向上，这种情况需要禁用viewpager的滑动事件
                parent.requestDisallowInterceptTouchEvent(!interceptable)
            } else {
                parent.requestDisallowInterceptTouchEvent(interceptable)
            }
        } else if (offsetX > offsetY) {
            // A mostly horizontal drag over a vertical pager is left to the ancestors; equal
            // offsets make no request.
            parent.requestDisallowInterceptTouchEvent(!interceptable)
        }
    }


}
