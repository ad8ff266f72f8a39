package com.welbeno.android.common.fastscroll

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that draws its own vertical scroll thumb, inset from the view's edges by the
 * scroll bar padding.
 */
open class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var barPaddingLeft = 0
    private var barPaddingTop = 0
    private var barPaddingRight = 0
    private var barPaddingBottom = 0
    private val density = resources.displayMetrics.density
    private val thumbWidth = 4 * density
    private val thumbMinHeight = 32 * density
    private val thumbRect = RectF()
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 }

    fun setScrollBarPadding(left: Int, top: Int, right: Int, bottom: Int) {
        barPaddingLeft = left
        barPaddingTop = top
        barPaddingRight = right
        barPaddingBottom = bottom
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val range = computeVerticalScrollRange()
        val extent = computeVerticalScrollExtent()
        // Nothing to scroll, no thumb.
        if (range <= extent || extent <= 0) {
            return
        }
        val track = height - barPaddingTop - barPaddingBottom
        val thumbHeight = (track.toFloat() * extent / range).coerceAtLeast(thumbMinHeight).coerceAtMost(track.toFloat())
        val offset = computeVerticalScrollOffset().toFloat() / (range - extent)
        val top = barPaddingTop + (track - thumbHeight) * offset
        val right = width - barPaddingRight.toFloat()
        thumbRect.set(right - thumbWidth, top, right, top + thumbHeight)
        canvas.drawRoundRect(thumbRect, thumbWidth / 2, thumbWidth / 2, thumbPaint)
    }
}
