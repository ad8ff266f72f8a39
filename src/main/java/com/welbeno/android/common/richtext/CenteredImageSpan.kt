/*
 * Draws an inline drawable beside text with optional side margins: getSize reserves line height
 * around a point a quarter font-height above the baseline, and draw centers the drawable on the
 * midpoint of the paint's ascent and descent.
 */
package com.welbeno.android.common.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 将图片和文字垂直居中对齐
 */
class CenteredImageSpan constructor(drawable: Drawable, private val leftMargin: Int = 0, private val rightMargin: Int = 0) :
    ImageSpan(drawable) {

    /**
     * E.g. drawable 40 tall, font 20: ascent -25, descent 15, so the line fits all 40 pixels.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = drawable
        val rect = drawable.bounds
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHalfHeight = (rect.bottom - rect.top) / 2
            // 图片中心位于基线上方四分之一字高处
            val fontQuarterHeight = fontHeight / 4
            val bottom = drHalfHeight - fontQuarterHeight
            fm.ascent = -(drHalfHeight + fontQuarterHeight)
            fm.top = fm.ascent
            fm.bottom = bottom
            fm.descent = bottom
        }
        return leftMargin + rect.right + rightMargin
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val fmPaint = paint.fontMetricsInt
        // 文字 ascent 与 descent 之间的垂直中心
        val fontHeight = fmPaint.descent + y + y + fmPaint.ascent
        val centerY = fontHeight / 2
        val drHeight = drawable.bounds.bottom
        val dtHeight = drHeight / 2
        // Half of bounds.bottom: a 40-tall drawable starts at 72; save and restore keep the shift
        // off later drawing.
        val transY = centerY - dtHeight
        canvas.save()
        canvas.translate(x + leftMargin, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
