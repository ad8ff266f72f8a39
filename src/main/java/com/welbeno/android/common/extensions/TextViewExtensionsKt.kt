/*
 * Appends a drawable after a TextView's current text by inserting a placeholder character that
 * carries a CenteredImageSpan, then sets the result as the text.
 */
package com.welbeno.android.common.extensions

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welbeno.android.common.richtext.CenteredImageSpan

fun TextView.addImageRight(res:Int,left:Int = 0) {
    var drawable:Drawable? = ContextCompat.getDrawable(context,res);
    // left shifts the image right inside its bounds, adding that many pixels before it while
    // keeping its intrinsic width and height.
    drawable?.setBounds(left, 0, drawable.intrinsicWidth + left, drawable.intrinsicHeight);
    drawable?.let {
        var str: CharSequence = text;
        val sp: SpannableStringBuilder = SpannableStringBuilder(str);

        val span: CenteredImageSpan = CenteredImageSpan(it);
        val index: Int = sp.length;
        // The span covers the "i" placeholder. A missing drawable leaves the text untouched.
        sp.insert(index, "i");
        sp.setSpan(span, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(sp);
    }
}
