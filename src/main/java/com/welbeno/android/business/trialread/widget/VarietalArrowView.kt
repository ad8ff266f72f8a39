/*
 * Draws a grey round-capped chevron. Its ends sit near the bottom corners and its middle rises by
 * arrowHeight, capped at arrowDepth. setArrowHeight redraws only when the value changes.
 * onSizeChanged caches the size for onDraw.
 */
package com.welbeno.android.business.trialread.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.app.BaseApplication2
import kotlin.math.min

/**
 * Draws a stroked chevron along the bottom edge. The apex sits at mid-width, raised by
 * arrowHeight, capped at arrowDepth.
 */
class VarietalArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var arrowPath: Path? = null
    private var arrowHeight: Float = 0f
    private val strokeColor: Int = context.resources.getColor(R.color.color_C4C4C4)
    private var strokePaint: Paint
    private val strokeWidth: Float
    private val arrowDepth: Float

    init {
        strokePaint = Paint()
        // 2dp plus 0.5 px; at density 3 this gives 6.5 px.
        strokeWidth = (BaseApplication2.inst.resources.displayMetrics.density * 2 + 0.5f) // 2dp
        strokePaint = Paint().apply {
            color = strokeColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = this@VarietalArrowView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            pathEffect =
                CornerPathEffect((BaseApplication2.inst.resources.displayMetrics.density * 2 + 0.5f))
        }
        // 6dp plus 0.5 px; at density 3 this gives 18.5 px.
        arrowDepth = 6 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f
    }

    fun setArrowHeight(height: Float) {
        if (this.arrowHeight == height) {
            return
        }
        this.arrowHeight = height
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (arrowPath == null) {
            arrowPath = Path()
        }
        // Holds the full stroke width; the ends and the baseline are inset by it so the round caps
        // fit inside the view.
        val halfStrokeWidth = strokeWidth
        val y = viewHeight - halfStrokeWidth
        arrowPath?.also {
            it.reset()
            it.moveTo(halfStrokeWidth, y)
            // Example at density 3, 100×40 view, arrowHeight 30: y is 33.5, the rise is capped at
            // 18.5, so the apex is at (50, 15).
            it.lineTo((viewWidth / 2).toFloat(), y - arrowHeight.coerceAtMost(arrowDepth))
            it.lineTo(viewWidth - halfStrokeWidth, y)
            canvas.drawPath(arrowPath!!, strokePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec))
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps it at 100 px, and an unspecified spec gives 100
     * px.
     */
    private fun measureSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        var size = MeasureSpec.getSize(measureSpec)
        size = when (mode) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> min(100, size)
            else -> 100
        }
        return size
    }

    companion object
}
