/*
 * Draws a vertical scroll thumb over the list after the list itself has drawn. The thumb's size
 * and position come from the view's scroll range, extent and offset. Each setter stores its value
 * and invalidates, so the next draw uses it. The thumb sits against the right edge inside the bar
 * padding, drawn with the handle image when one is set and as a rounded rectangle otherwise.
 */
package com.welbeno.android.common.fastscroll

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.welbeno.android.common.extend.ExtendRecyclerView

/**
 * A RecyclerView (with header and footer views) that draws its own vertical scroll thumb, inset
 * from the view's edges by the scroll bar padding; the handle image, when set, is drawn as the thumb.
 */
open class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtendRecyclerView(context, attrs, defStyleAttr) {

    private var barPaddingLeft = 0
    private var barPaddingTop = 0
    private var barPaddingRight = 0
    private var barPaddingBottom = 0
    private val density = resources.displayMetrics.density
    /**
     * Thumb width and minimum height are 4 dp and 32 dp, turned into pixels with the screen
     * density.
     */
    private val thumbWidth = 4 * density
    private val thumbMinHeight = 32 * density
    private val thumbRect = RectF()
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 }

    private var handle: Drawable? = null
    private var fastScrollEnabled = true

    fun setHandleImage(resId: Int) {
        handle = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    fun setFastScrollEnabled(enabled: Boolean) {
        fastScrollEnabled = enabled
        invalidate()
    }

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
        if (!fastScrollEnabled || range <= extent || extent <= 0) {
            return
        }
        val track = height - barPaddingTop - barPaddingBottom
        // The thumb takes the same share of the track as the visible share of the content, but at
        // least the minimum height and at most the whole track. For example, a 1000 px track with
        // range 2000 and extent 500 gives a 250 px thumb.
        val thumbHeight = (track.toFloat() * extent / range).coerceAtLeast(thumbMinHeight).coerceAtMost(track.toFloat())
        // range - extent is positive here because of the early return above. Continuing the
        // example, a scroll offset of 750 gives 750 / 1500 = 0.5.
        val offset = computeVerticalScrollOffset().toFloat() / (range - extent)
        // The offset fraction moves the thumb across the track space the thumb leaves free. In the
        // example, the top is the top padding plus (1000 - 250) * 0.5 = 375 px.
        val top = barPaddingTop + (track - thumbHeight) * offset
        val right = width - barPaddingRight.toFloat()
        thumbRect.set(right - thumbWidth, top, right, top + thumbHeight)
        val image = handle
        if (image != null) {
            image.setBounds(thumbRect.left.toInt(), thumbRect.top.toInt(), thumbRect.right.toInt(), thumbRect.bottom.toInt())
            image.draw(canvas)
        } else {
            canvas.drawRoundRect(thumbRect, thumbWidth / 2, thumbWidth / 2, thumbPaint)
        }
    }
}
