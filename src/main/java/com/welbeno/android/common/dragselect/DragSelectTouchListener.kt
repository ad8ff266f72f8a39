/*
 * Tracks one drag selection. startDragSelection arms it and records the anchor,
 * onInterceptTouchEvent then claims the gesture's moves and its end, and onTouchEvent reports the
 * growing range and the final position to the OnDragSelectListener. The state lives in active,
 * start and end, and only startDragSelection arms it again.
 */
package com.welbeno.android.common.dragselect

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Once startDragSelection is called with the position under the finger, the following moves select
 * every item between that position and the one under the finger; lifting the finger ends it.
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    interface OnDragSelectListener {
        fun onSelectionStarted(start: Int)
        fun onSelectChange(start: Int, end: Int, isSelected: Boolean)
        fun onSelectionFinished(end: Int)
    }

    private var selectListener: OnDragSelectListener? = null
    private var active = false
    /**
     * The anchor and the latest position under the finger; NO_POSITION until a selection starts.
     */
    private var start = RecyclerView.NO_POSITION
    private var end = RecyclerView.NO_POSITION

    fun withSelectListener(listener: OnDragSelectListener?): DragSelectTouchListener {
        selectListener = listener
        return this
    }

    fun startDragSelection(position: Int) {
        active = true
        start = position
        end = position
        selectListener?.onSelectionStarted(position)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Nothing is claimed before a start or while the list is empty, and ACTION_DOWN is never
        // claimed, so taps still reach the items.
        if (!active || rv.adapter?.itemCount ?: 0 == 0) return false
        return e.actionMasked == MotionEvent.ACTION_MOVE || e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!active) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // A finger over a gap or outside every child leaves the range as it is.
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                // Repeated moves over the same item report nothing. The range always runs from the
                // smaller to the larger of anchor and finger and is reported as selected: anchor 5
                // with the finger on 2 reports 2 to 5.
                if (position != RecyclerView.NO_POSITION && position != end) {
                    end = position
                    selectListener?.onSelectChange(minOf(start, end), maxOf(start, end), true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A cancel ends the drag like a lift, and both report the last position reached.
                active = false
                selectListener?.onSelectionFinished(end)
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
