/*
 * A text span that sets the paint's typeface to the current language typeface from
 * TypefaceManager. It does this both when text is measured and when it is drawn, so the laid-out
 * widths match the glyphs that are rendered.
 */
package com.welbeno.android.business.wallet.wallet_impl.recharge

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.welbeno.android.common.ui.textview.TypefaceManager

class FontSpan : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        applyTypeface(tp)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    private fun applyTypeface(paint: Paint) {
        val typeface = TypefaceManager.getLanguageTypeface()
        paint.typeface = typeface
    }
}
