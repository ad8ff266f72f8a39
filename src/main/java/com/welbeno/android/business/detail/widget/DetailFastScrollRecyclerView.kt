/*
 * A RecyclerView that decides during each drag whether its parent may take over the gesture.
 * Movement is measured from the ACTION_DOWN point. When the ratio of cross-axis to main-axis
 * movement exceeds k_factor, the parent may intercept; otherwise it is blocked. Up or cancel
 * resets the points and releases the parent.
 */
package com.welbeno.android.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.common.fastscroll.FastScrollRecyclerView
import kotlin.math.abs

class DetailFastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FastScrollRecyclerView(context, attrs, defStyleAttr) {

    var x1 = 0f
    var y1 = 0f
    var x2 = 0f
    var y2 = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 拦截touch事件，优化滑动体验
        val parent = parent
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = event.x
                y1 = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                x2 = event.x
                y2 = event.y
                val dx: Float = x2 - x1
                val dy: Float = y2 - y1
                val layoutManager = when (layoutManager) {
                    is LinearLayoutManager -> layoutManager as LinearLayoutManager
                    else -> null
                }
                // 横向位移与纵向位移之比（按列表方向计算），超过 tan60° 时交给父布局处理
                val k = if (layoutManager?.orientation == RecyclerView.VERTICAL) {
                    // For example, in a vertical list dx 30 and dy 10 give 3.0, which is over
                    // 1.732, so the parent may take the swipe. A non-linear layout manager falls
                    // into the dy/dx branch, and 0/0 gives NaN, which fails the check and keeps
                    // the parent blocked.
                    abs(dx) / abs(dy)
                } else {
                    abs(dy) / abs(dx)
                }
                if (k > k_factor) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                x1 = 0f
                y1 = 0f

                x2 = 0f
                y2 = 0f

                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }


    companion object {
        private const val k_factor: Double = 1.732
    }
}
