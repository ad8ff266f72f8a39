/*
 * Open RelativeLayout that fills a rounded rectangle behind its children or, when rhombusOffset is
 * non-zero, a slanted four-sided path, using one color fixed at construction. Styled attributes
 * are read once into cornerRadius, offset and the paint. onDraw rebuilds the shared path from the
 * current width and height on each pass.
 */
package com.welbeno.android.common.ui.irregular

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.welbeno.android.common_uicomponents.R

/**
 * See [RhombusBackgroundView].
 */
open class RhombusRelativeLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attr, defStyle, defStyleRes) {

    val paint = Paint()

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
        // Needed so this ViewGroup calls onDraw at all.
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(attr, R.styleable.RhombusRelativeLayout)

        val bgColor = a.getColor(R.styleable.RhombusRelativeLayout_rhombusBgColor, 0)
        cornerRadius =
            a.getDimensionPixelSize(R.styleable.RhombusRelativeLayout_rhombusCornerRadius, 8)
        offset =  a.getDimensionPixelSize(R.styleable.RhombusRelativeLayout_rhombusOffset, 0)

        a.recycle()

        // Set only here; the paint is public, so a later change to paint.color appears only once
        // something redraws the view.
        paint.color = bgColor
        paint.isAntiAlias = true
        // The slanted shape gets its rounded corners from this effect; the rectangle branch rounds
        // through addRoundRect, so the effect stays off there.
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

        // Reset on each pass because width and height may have changed since the last draw.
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
    }
}
