/*
 * Keeps the nearest ViewPager2 ancestor from paging while a scrollable child, found by the
 * viewpager_id attribute, can still scroll along the pager's axis. It hooks dispatchTouchEvent, so
 * it sees every event routed through it before normal dispatch continues. Down blocks ancestors. A
 * move past touch slop releases them for cross-axis drags and keeps them blocked while the child
 * can scroll toward the drag. Once the child is at its end, it releases them so the pager can
 * switch pages.
 */
package com.welbeno.android.business.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business_feed_feed_impl.R

/**
 * 滑动控件父容器，防止子控件滑动和外层ViewPager2滑动冲突
 * 如果子控件可以沿ViewPager方向滑动，则禁止ViewPager拦截事件
 * 如果不能继续滑动，则允许ViewPager拦截事件进行切换
 */
class ViewPagerTouchConflictContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var downX: Float = 0f
    private var downY: Float = 0f

    private var viewPager: View? = null

    @IdRes
    private var viewPagerId: Int = View.NO_ID

    private var touchSlop: Int = 0

    init {
        val configuration = ViewConfiguration.get(context)
        // Threshold compared against the weighted move distances below.
        touchSlop = configuration.scaledTouchSlop

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ViewPagerTouchConflictContainer
        )
        viewPagerId = typedArray.getResourceId(
            R.styleable.ViewPagerTouchConflictContainer_viewpager_id, 0
        )
        typedArray.recycle()
    }

    // 向上查找，直到拿到parent的ViewPager，获取父ViewPager
    private fun getParentViewPager(): ViewPager2? {
        var parentViewPager: ViewPager2? = null

        // Walks up from the direct parent and stops at the first ViewPager2, returning null if
        // none is found.
        var ancestor: View? = parent as? View
        while (ancestor != null) {
            if (ancestor is ViewPager2) {
                parentViewPager = ancestor
                break
            }
            ancestor = ancestor.parent as? View
        }

        return parentViewPager
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // An unresolved id leaves the field null, so both scroll checks return false and
        // handleTouchEvent exits early.
        viewPager = findViewById(viewPagerId)
    }

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // Example: with a vertical pager and dir -30 (finger moved up), signum gives -1, delta
        // becomes 1, and canScrollVertically(1) asks whether more content lies below.
        val delta = -Math.signum(direction).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> viewPager?.canScrollHorizontally(delta) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> viewPager?.canScrollVertically(delta) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        handleTouchEvent(ev)
        // The handling runs before the superclass dispatch and does not change its return value.
        return super.dispatchTouchEvent(ev)
    }


    private fun handleTouchEvent(event: MotionEvent) {
        val viewpager = getParentViewPager() ?: return

        val viewpagerOrientation = viewpager.orientation
        // 两个方向均不可滑动的情况下，不做处理
        if (!canScrollInDirection(viewpagerOrientation, -1f)
            && !canScrollInDirection(viewpagerOrientation, 1f)) {
            // For example, content that fits entirely within the child can scroll neither way, so
            // the pager keeps its normal behaviour.
            return
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y

            // 拦截事件，防止Viewpager切换（优先交给子控件）
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // Measured from the down point rather than the last move.
            val xDiff = event.x - downX
            val yDiff = event.y - downY

            val isViewpagerHorizontal =
                    viewpagerOrientation == ViewPager2.ORIENTATION_HORIZONTAL

            // Example with a vertical pager, xDiff 10 and yDiff 40: the weighted values are 10 and
            // 20, and false == (20 > 10) fails, so the drag is treated as along the pager with dir
            // 40.
            val scaledXDiff = Math.abs(xDiff) * if (isViewpagerHorizontal) 0.5f else 1f
            val scaledYDiff = Math.abs(yDiff) * if (isViewpagerHorizontal) 1.0f else 0.5f

            // 大于系统阈值时，进行移动检测
            if (scaledXDiff > touchSlop || scaledYDiff > touchSlop) {
                // 滑动方向与Viewpager方向垂直时
                if (isViewpagerHorizontal == (scaledYDiff > scaledXDiff)) {
                    // 不拦截事件
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Viewpager横向时判断x方向diff，竖向时判断y方向diff
                    val dir = if (isViewpagerHorizontal) xDiff else yDiff

                    // 能够继续滑动，事件不需要回传到外部
                    if (canScrollInDirection(viewpagerOrientation, dir)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // 不能继续滑动，事件回传到外部，使外部能够捕获事件，进行切换
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }


}
