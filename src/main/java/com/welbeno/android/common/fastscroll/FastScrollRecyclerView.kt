package com.welbeno.android.common.fastscroll

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView with a fast-scroll thumb along its right edge: the thumb shows where the list
 * is, and dragging it jumps through the list. The thumb is drawn only while the list is longer
 * than the view.
 */
open class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val thumbWidth = 4 * density
    private val thumbHeight = 40 * density
    private val touchWidth = 24 * density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80888888.toInt() }
    private val thumbRect = RectF()
    private var barPaddingLeft = 0
    private var barPaddingTop = 0
    private var barPaddingRight = 0
    private var barPaddingBottom = 0
    private var dragging = false

    /** Insets of the thumb's track from the view's edges, in px. */
    fun setScrollBarPadding(left: Int, top: Int, right: Int, bottom: Int) {
        barPaddingLeft = left
        barPaddingTop = top
        barPaddingRight = right
        barPaddingBottom = bottom
        invalidate()
    }

    private fun trackHeight(): Float = height - barPaddingTop - barPaddingBottom - thumbHeight

    private fun scrollable(): Boolean = computeVerticalScrollRange() > computeVerticalScrollExtent()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (!scrollable()) {
            return
        }
        val range = (computeVerticalScrollRange() - computeVerticalScrollExtent()).toFloat()
        val fraction = (computeVerticalScrollOffset() / range).coerceIn(0f, 1f)
        val top = barPaddingTop + trackHeight() * fraction
        val right = width - barPaddingRight.toFloat()
        thumbRect.set(right - thumbWidth, top, right, top + thumbHeight)
        canvas.drawRoundRect(thumbRect, thumbWidth / 2, thumbWidth / 2, thumbPaint)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && onThumbTrack(e)) {
            dragging = true
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (dragging) {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> scrollToFraction((e.y - barPaddingTop - thumbHeight / 2) / trackHeight())
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
            }
            return true
        }
        return super.onTouchEvent(e)
    }

    private fun onThumbTrack(e: MotionEvent): Boolean =
        scrollable() && e.x >= width - barPaddingRight - touchWidth && e.x <= width - barPaddingRight.toFloat()

    private fun scrollToFraction(fraction: Float) {
        val count = adapter?.itemCount ?: return
        if (count == 0) {
            return
        }
        val position = ((count - 1) * fraction.coerceIn(0f, 1f)).toInt()
        val manager = layoutManager
        if (manager is LinearLayoutManager) {
            manager.scrollToPositionWithOffset(position, 0)
        } else {
            scrollToPosition(position)
        }
        invalidate()
    }
}
