/*
 * LinearLayout that paints its own background shape behind its children, filled with one of two
 * colors picked from the enabled state each time it draws. Styled attributes are read once at
 * construction into cornerRadius and offset, which then choose between a slanted four-sided path
 * with rounded corners and a rounded rectangle. The shared path is rebuilt and the paint recolored
 * on every onDraw.
 */
package com.welbeno.android.common.ui.irregular

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout

import com.welbeno.android.common_uicomponents.R

/**
 * See [RhombusBackgroundView].
 */
class RhombusLinearLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    val paint = Paint()

    val path = Path()

    /**
     * background color
     */
    var bgColor: Int

    /**
     * the background color used when disabled.
     */
    var bgColorDisable: Int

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
        // ViewGroups skip onDraw by default; without this the shape would never be drawn.
        setWillNotDraw(false)

        val a = context.obtainStyledAttributes(attr, R.styleable.RhombusLinearLayout)

        bgColor = a.getColor(R.styleable.RhombusLinearLayout_rhombusBgColor, 0)
        // Defaults to bgColor, so the disabled look matches the enabled one unless
        // rhombusBgColorDisable is given.
        bgColorDisable =
            a.getColor(R.styleable.RhombusLinearLayout_rhombusBgColorDisable, bgColor)
        // The fallback 8 is taken as pixels, not dp.
        cornerRadius =
            a.getDimensionPixelSize(R.styleable.RhombusLinearLayout_rhombusCornerRadius, 8)
        offset = a.getDimensionPixelSize(R.styleable.RhombusLinearLayout_rhombusOffset, 0)

        a.recycle()

        paint.isAntiAlias = true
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

        // Chosen on every draw, so a new bgColor or bgColorDisable shows at the next redraw;
        // assigning those fields does not request a redraw by itself.
        paint.color = if (isEnabled) bgColor else bgColorDisable

        path.reset()
        // Example: width 200, height 60, offset 20 gives the points (20,0), (0,60), (180,60),
        // (200,0), so both slanted edges lean the same way.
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
