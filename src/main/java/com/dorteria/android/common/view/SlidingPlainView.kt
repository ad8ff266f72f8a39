/*
 * Draws one line of text centered in a box. The box width is the measured text plus horizontal
 * padding, and its height is the pl_height attribute. Assigning text re-measures and redraws the
 * view.
 */
package com.dorteria.android.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.welbeno.android.common.ui_library.R
import kotlin.math.roundToInt

class SlidingPlainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        strokeWidth = 1f
    }
    var text: String = ""
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    private var fixedTextSize: Float = -1f
    /**
     * Replaced by the attribute value in init before any measure.
     */
    private var plainHeight: Float = dpToPx(-1f)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingPlainView)
        // The fallback 16 is taken as pixels, not dp.
        plainHeight = typedArray.getDimensionPixelSize(
            R.styleable.SlidingPlainView_pl_height,
            16
        ).toFloat()
        typedArray.recycle()
    }

    private fun dpToPx(dp: Float): Float {
        return dp * context.resources.displayMetrics.density + 0.5f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The paint's text size is saved and restored, so fixedTextSize, when it is zero or more,
        // affects only the measured width.
        val metricsTextSize = textPaint.textSize
        if (fixedTextSize >= 0) {
            textPaint.textSize = fixedTextSize
        }
        val textWidth = measureTextWidth(text, textPaint).roundToInt()
        textPaint.textSize = metricsTextSize
        // Measure specs are ignored, so a parent cannot shrink or stretch the view.
        setMeasuredDimension(textWidth + paddingLeft + paddingRight, plainHeight.roundToInt())
    }

    override fun onDraw(canvas: Canvas?) {
        val textWidth = measureTextWidth(text, textPaint)
        val tx = width / 2 - textWidth / 2
        // Ascent is negative, so the offset is (-ascent - descent) / 2. With ascent -20, descent 5
        // and height 32, the baseline lands at 23.5 and the glyphs span 3.5 to 28.5, centered on
        // 16.
        val ty = plainHeight / 2 + baselineOffset(textPaint)
        canvas?.drawText(text, 0, text.length, tx, ty, textPaint)
    }

    private fun measureTextWidth(text: String, paint: Paint): Float {
        if (TextUtils.isEmpty(text)) {
            return 0f
        }
        return paint.measureText(text)
    }

    private fun baselineOffset(paint: Paint) = (-paint.fontMetrics.ascent / 2) - (paint.fontMetrics.descent / 2)
}
