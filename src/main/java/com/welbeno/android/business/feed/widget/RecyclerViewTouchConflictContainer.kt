/*
 * Lets a scrollable child, found by the recyclerView_id attribute, keep a drag before the nearest
 * ViewPager2 ancestor can page. On each intercepted event it checks the child against the pager's
 * orientation and calls requestDisallowInterceptTouchEvent on its parent, and the Android view
 * system passes that request up the ancestor chain. Ancestors are blocked on down. After a move
 * passes touch slop, they are released for cross-axis drags and stay blocked while the child can
 * still scroll toward the drag. At the child's edge, interceptEnd chooses whether the pager may
 * take over.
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
 * 如果不能继续滑动，则由interceptEnd决定是否允许ViewPager拦截事件
 */
class RecyclerViewTouchConflictContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var downX: Float = 0f
    private var downY: Float = 0f

    private var recyclerView: View? = null
    @IdRes
    private var recyclerViewId: Int = View.NO_ID

    private var touchSlop: Int = 0

    /**
     * 子控件在ViewPager方向上不能继续滑动时，是否仍禁止外部拦截事件
     */
    private var interceptEnd: Boolean = false

    init {
        val configuration = ViewConfiguration.get(context)
        // Device-scaled distance that a move must pass on the weighted axes before any decision is
        // made.
        touchSlop = configuration.scaledTouchSlop

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RecyclerViewTouchConflictContainer
        )
        recyclerViewId = typedArray.getResourceId(
            R.styleable.RecyclerViewTouchConflictContainer_recyclerView_id, 0
        )
        interceptEnd = typedArray.getBoolean(
            R.styleable.RecyclerViewTouchConflictContainer_intercept_end, false
        )
        typedArray.recycle()
    }

    // 向上查找，直到拿到parent的ViewPager，获取父ViewPager
    private fun getParentViewPager(): ViewPager2? {
        var parentViewPager: ViewPager2? = null

        // Walks up from the direct parent and stops at the first ViewPager2; returns null if the
        // hierarchy ends first.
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

        // Resolved once after inflation; if the id matches no descendant, the child stays null and
        // every scroll check reports false.
        recyclerView = findViewById(recyclerViewId)
    }

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // The sign is flipped because a finger moving by a positive delta scrolls content toward
        // its start: a drag of +12 px checks canScrollHorizontally(-1). Any orientation other than
        // the two pager constants throws.
        val delta = -Math.signum(direction).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> recyclerView?.canScrollHorizontally(delta) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> recyclerView?.canScrollVertically(delta) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        // The superclass result is returned unchanged, so this container only adjusts what its
        // ancestors may do and never takes the gesture itself.
        return super.onInterceptTouchEvent(e)
    }


    private fun handleTouchEvent(event: MotionEvent) {
        // Without a ViewPager2 ancestor, no request is made.
        val viewpager = getParentViewPager() ?: return

        val viewpagerOrientation = viewpager.orientation
        // 两个方向均不可滑动的情况下，不做处理
        if (!canScrollInDirection(viewpagerOrientation, -1f)
            && !canScrollInDirection(viewpagerOrientation, 1f)) {
            return
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y

            // 拦截事件，防止Viewpager切换（优先交给RV）
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // Differences are measured from the down point, not from the previous move, so they
            // grow over the whole gesture.
            val xDiff = event.x - downX
            val yDiff = event.y - downY

            val isViewpagerHorizontal =
                    viewpagerOrientation == ViewPager2.ORIENTATION_HORIZONTAL

            // The pager-axis distance is halved, so a drag counts as cross-axis once the other
            // component exceeds half of it. Example with a horizontal pager, xDiff 30 and yDiff
            // 20: the weighted values are 15 and 20, and 20 > 15 treats the drag as perpendicular.
            // A pure pager-axis drag also needs twice the touch slop in raw pixels before it is
            // judged.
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
                        // 不能继续滑动，由interceptEnd决定是否允许外部拦截
                        parent.requestDisallowInterceptTouchEvent(interceptEnd)
                    }
                }
            }
        }
    }



}
