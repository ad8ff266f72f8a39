/*
 * Builds clickable link spans in a SpannableString, drawn in black with an optional typeface
 * through TypefaceLinkSpan. createLinkSpan appends the link text after a prefix and spans exactly
 * that tail. applyLinkSpan finds the link text inside existing text and spans it in place.
 * createSpaces gives space padding sized to a pixel width in the view's paint.
 */
package com.welbeno.android.business.login.widget

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.richtext.TextStyle

object RichTextHelper {


    @JvmStatic
    fun createLinkSpan(beforeText: String?, linkSpanText: String?, underline: Boolean, clickListener: View.OnClickListener, linkSpanTextTypeface: Typeface?): SpannableString? {
        // Stays null when beforeText is null.
        var spannable : SpannableString? = null
        runSafely {
            if (beforeText != null) {
                val textStyle = TextStyle(linkSpanText ?: "")
                val text = textStyle.text
                if (text != null) {
                    textStyle.textSize = BaseApplication.getInstance().getColor(R.color.black)
                    textStyle.textColor = BaseApplication.getInstance().getColor(R.color.black)
                    // The underline flag travels through isBold into the span's underlined
                    // property. The same black color resource is used for both the span's normal
                    // and pressed colors.
                    textStyle.isBold = underline

                    spannable = SpannableString(beforeText + text)
                    val linkSpan = TypefaceLinkSpan(linkSpanTextTypeface, textStyle.text, clickListener, textStyle.textSize, textStyle.textColor)
                    linkSpan.underlined = textStyle.isBold
                    if (text.isNotEmpty()) {
                        // The span covers only the appended link text. With beforeText "Agree to "
                        // (9 chars) and link "Terms", it covers [9, 14). An empty link text gives
                        // the plain prefix with no span.
                        val start = beforeText.length
                        val end = start + text.length
                        spannable?.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        return spannable
    }

    @JvmStatic
    fun applyLinkSpan(fullText: SpannableString?, linkSpanText: String?, clickListener: View.OnClickListener, linkSpanTextTypeface: Typeface?): SpannableString? {
        if (fullText != null) {
            runSafely {
                val textStyle = TextStyle(linkSpanText ?: "")
                val text = textStyle.text
                if (text != null) {
                    textStyle.textSize = BaseApplication.getInstance().getColor(R.color.black)
                    textStyle.textColor = BaseApplication.getInstance().getColor(R.color.black)
                    // Unlike in createLinkSpan, the link here is always underlined.
                    textStyle.isBold = true
                    val linkSpan = TypefaceLinkSpan(linkSpanTextTypeface, textStyle.text, clickListener, textStyle.textSize, textStyle.textColor)
                    linkSpan.underlined = textStyle.isBold
                    if (text.isNotEmpty()) {
                        // Only the first occurrence of the link text is spanned. The same
                        // SpannableString is changed and returned.
                        val start = fullText.indexOf(text)
                        val end = start + text.length
                        fullText.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            return fullText
        }
        return null
    }

    /** Builds a run of spaces roughly [width] pixels wide in the text view's paint. */
    fun createSpaces(textView:TextView, width: Int): String {
        val count = (width / textView.paint.measureText(" ")).toInt()
        val stringBuilder = StringBuilder()
        // The range is inclusive, so count + 1 spaces are built. Width 50 with a 4.5 px space
        // gives count 11 and 12 spaces.
        for (i in 0..count) {
            stringBuilder.append(" ")
        }
        return stringBuilder.toString()
    }
}
