/*
 * Applies the typeface to both drawing and measuring, so widths match the font actually drawn; a
 * null typeface clears the paint's own.
 */
package com.welbeno.android.common.richtext

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Custom Typeface Span
 */
class CustomTypefaceSpan constructor(
    private val typeface: Typeface?
) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }
}
