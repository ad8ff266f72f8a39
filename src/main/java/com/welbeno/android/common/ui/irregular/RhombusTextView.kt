/*
 * AppCompatTextView that paints a background shape under its text: a slanted four-sided path with
 * corners rounded by CornerPathEffect when offset is non-zero, otherwise a rounded rectangle.
 * Color and geometry come from styled attributes at construction. The private paint can later be
 * recolored through setPaintColor, and getBackgroundPaint hands out that same paint object.
 */
package com.welbeno.android.common.ui.irregular

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import com.welbeno.android.common_uicomponents.R

/**
 * graphics textview : drawPath + drawText
 */
class RhombusTextView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attr, defStyle) {

    private val paint = Paint()

    val path = Path()

    /**
     * see desc in RhombusBackgroundView
     */
    val cornerRadius: Int

    /**
     * see desc in RhombusBackgroundView
     */
    val offset: Int

    // section: init
    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.RhombusTextView)

        val bgColor = a.getColor(R.styleable.RhombusTextView_rhombusBgColor, 0)
        cornerRadius =
            a.getDimensionPixelSize(R.styleable.RhombusTextView_rhombusCornerRadius, 8)
        offset = a.getDimensionPixelSize(R.styleable.RhombusTextView_rhombusOffset, 0)

        a.recycle()

        paint.color = bgColor
        paint.isAntiAlias = true

        if (offset != 0) {
            paint.pathEffect = CornerPathEffect(cornerRadius.toFloat())
        }
    }

    // section: override fun
    /**
     * Draws the background shape (a rhombus rounded by [CornerPathEffect] when [offset]
     * is set, otherwise a rounded rectangle) below the text.
     */
    override fun onDraw(canvas: Canvas) {
        // The shape is drawn before super.onDraw so the text lands on top; swapping the two would
        // cover the text with the fill.
        path.reset()
        if (offset != 0) {
            path.moveTo(offset.toFloat(), 0f)
            path.lineTo(0f, height.toFloat())
            path.lineTo(width.toFloat() - offset, height.toFloat())
            path.lineTo(width.toFloat(), 0f)
            path.close()
        } else {
            path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
                cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        }

        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }

    // section: util fun
    fun setPaintColor(color: Int) {
        // Skips the redraw when the color is already set.
        if (paint.color == color) {
            return
        }
        paint.color = color
        invalidate()
    }

    /**
     * Returns the paint this view draws with, so edits to it show at the next draw, which the
     * caller has to trigger with invalidate.
     */
    fun getBackgroundPaint(): Paint {
        return paint
    }
}
