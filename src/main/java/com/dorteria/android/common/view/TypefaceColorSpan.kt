/*
 * Applies the language typeface from TypefaceManager to both the measuring and the drawing paints,
 * so measured widths match the drawn glyphs; the paint color changes only when a color was given.
 */
package com.dorteria.android.common.view

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.welbeno.android.common.ui.textview.TypefaceManager

class TypefaceColorSpan(
    private val color: Int? = null
) : MetricAffectingSpan() {

    override fun updateDrawState(tp: TextPaint) {
        applyStyle(tp)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyStyle(textPaint)
    }

    private fun applyStyle(paint: Paint) {
        paint.typeface = TypefaceManager.getLanguageTypeface()
        color?.let { paint.color = it }
    }
}
