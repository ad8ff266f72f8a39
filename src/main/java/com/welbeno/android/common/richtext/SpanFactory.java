/*
 * Builds a DebouncedClickableSpan from a TextStyle and attaches it over the place where the
 * style's text first occurs in the given Spannable. Null or empty input gives null instead of a
 * span, and so does any exception thrown while building or attaching.
 */
package com.welbeno.android.common.richtext;

import android.text.Spannable;
import android.view.View;

public class SpanFactory {
    public static DebouncedClickableSpan create(Spannable builder, TextStyle parsedText, View.OnClickListener listener) {
        try {
            if (builder == null || parsedText == null || parsedText.getText() == null || parsedText.getText().length() == 0) {
                return null;
            }

            final DebouncedClickableSpan span = new DebouncedClickableSpan(parsedText.getText(), listener, parsedText.getTextSize(), parsedText.getTextColor(), parsedText.getTypeface());
            span.underlined = parsedText.isBold(); //bold设为下划线标志

            // Only the first match is used, so a phrase that appears twice gets a span on its
            // first copy only. If the text is absent, indexOf gives -1, setSpan throws, and the
            // catch returns null.
            final int start = String.valueOf(builder).indexOf(parsedText.getText());
            if (parsedText.getText().length() != 0) {
                builder.setSpan(span, start, start + parsedText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return span;
        } catch (Exception e) {
            return null;
        }
    }
}
