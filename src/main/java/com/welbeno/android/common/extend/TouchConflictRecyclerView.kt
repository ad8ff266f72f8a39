/*
 * Decides on each move whether the parent may intercept a gesture. It compares the offset from the
 * down point along and across the scroll axis, blocks interception near that axis and clears it on
 * up or cancel. It always passes the event to the base class.
 */
package com.welbeno.android.common.extend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class TouchConflictRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ExtendRecyclerView(context, attrs) {
    /**
     * Latest move position; x1 and y1 hold the down position.
     */
    var x2 = 0f
    var y2 = 0f
    var x1 = 0f
    var y1 = 0f

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val parent = parent
        when (e.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                x1 = 0f
                x2 = x1
                y1 = 0f
                y2 = y1
                parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                x2 = e.x
                y2 = e.y
                val mx = x2 - x1
                val my = y2 - y1
                // True means vertical scrolling, and an unknown or missing layout manager counts
                // as vertical; GridLayoutManager is tested first because it extends
                // LinearLayoutManager.
                val flag = layoutManager.let {
                    when (it) {
                        null -> true
                        is GridLayoutManager -> it.orientation == 1
                        is LinearLayoutManager -> it.orientation == RecyclerView.VERTICAL
                        else -> true
                    }
                }
                // Cross-axis over main-axis distance: a vertical list with mx 10 and my 20 gives
                // 0.5, which blocks the parent; zero movement gives NaN, which releases it.
                val result = if (flag) {
                    abs(mx) / abs(my)
                } else {
                    abs(my) / abs(mx)
                }
                // Keep the gesture while it stays within about 60 degrees of the scroll axis.
                return if (result <= 1.732) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    super.onTouchEvent(e)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    super.onTouchEvent(e)
                }
            }

            MotionEvent.ACTION_DOWN -> {
                x1 = e.x
                y1 = e.y
            }
        }
        return super.onTouchEvent(e)
    }
}
