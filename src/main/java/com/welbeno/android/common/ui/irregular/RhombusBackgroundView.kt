package com.welbeno.android.common.ui.irregular

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.welbeno.android.common_uicomponents.R

/**
 * Visualizing rhombus view
 */
class RhombusBackgroundView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : View(context, attr, defStyle, defStyleRes) {

    /**
     * One Paint and one Path are reused for every draw instead of being allocated in onDraw.
     */
    val paint = Paint()

    val path = Path()

    /**
     * Corner radius of the rounded rectangle, or of the rhombus corners when [offset] is set.
     */
    val cornerRadius: Int

    /**
     * Horizontal shift of the slanted edges; 0 draws a rounded rectangle instead of a rhombus.
     */
    val offset: Int

    // section: init
    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.RhombusBackgroundView)

        val bgColor = a.getColor(R.styleable.RhombusBackgroundView_rhombusBgColor, 0)
        // The default 8 is taken as raw pixels, not dp.
        cornerRadius =
            a.getDimensionPixelSize(R.styleable.RhombusBackgroundView_rhombusCornerRadius, 8)
        offset = a.getDimensionPixelSize(R.styleable.RhombusBackgroundView_rhombusOffset, 0)

        a.recycle()

        paint.color = bgColor
        paint.isAntiAlias = true

        // Only the rhombus needs CornerPathEffect; the rectangle branch rounds its corners through
        // addRoundRect.
        if (offset != 0) {
            paint.pathEffect = CornerPathEffect(cornerRadius.toFloat())
        }
    }

    // section: override fun
    /**
     * Draws a rhombus, its corners rounded by [CornerPathEffect], when [offset] is set,
     * otherwise a rounded rectangle.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The shared path must be cleared, or each draw would append another shape.
        path.reset()
        if (offset != 0) {
            // For width 200, height 60 and offset 20, the top edge runs x 20..200 and the bottom x
            // 0..180, so both slanted edges lean the same way.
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
    }
}
