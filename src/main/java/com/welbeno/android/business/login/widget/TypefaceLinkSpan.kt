/*
 * Debounced clickable span that keeps the base span's drawing and then swaps in a given typeface.
 * With a null typeface, the paint keeps whatever typeface the base set.
 */
package com.welbeno.android.business.login.widget

import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import com.welbeno.android.common.richtext.DebouncedClickableSpan

internal class TypefaceLinkSpan(private val typeface: Typeface?, text: String?, listener: View.OnClickListener?, normalColor: Int, pressedColor: Int) : DebouncedClickableSpan(text, listener, normalColor, pressedColor) {

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        if (typeface != null) {
            paint.typeface = typeface
        }
    }
}
