/*
 * Gesture frame hosting a single full-size ComicRecyclerView.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.belnevio.comic.lib.recycler.ComicRecyclerView

/**
 * 持有 [ComicRecyclerView]，在其 isAnimating 为 true 时拦截触摸事件
 */
class ComicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GestureFrameLayout(context, attrs, defStyleAttr) {

    val recyclerView: ComicRecyclerView = ComicRecyclerView(context)

    init {
        addView(
            recyclerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true takes the rest of the touch stream from the recycler, which receives
        // ACTION_CANCEL, and hands it to this layout's own onTouchEvent.
        if (recyclerView.isAnimating) return true
        return super.onInterceptTouchEvent(ev)
    }
}
