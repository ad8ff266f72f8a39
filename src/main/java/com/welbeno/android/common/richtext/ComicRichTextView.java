/*
 * A text view for clickable rich text. It installs the shared TouchLinkMovementMethod so touches
 * reach DebouncedClickableSpan links, and it hides the default link highlight. When detached it
 * strips the spans from its text.
 */
package com.welbeno.android.common.richtext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;

import com.welbeno.android.common.ui.textview.TypefaceTextView;

public class ComicRichTextView extends TypefaceTextView {
    public ComicRichTextView(Context context) {
        this(context, null);
    }

    public ComicRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(TouchLinkMovementMethod.getInstance());
        Log.d("ComicRichTextView", "test");
        // A transparent highlight stops the selection set on press from painting a background, so
        // the pressed look comes only from the span's own color.
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        CharSequence text = getText();
        // Only a SpannableStringBuilder is cleared, and other text types keep their spans.
        // Clearing drops the span objects, and the listeners they hold, from the text.
        if (text instanceof SpannableStringBuilder) {
            SpannableStringBuilder result = (SpannableStringBuilder) text;
            result.clearSpans();
        }
        super.onDetachedFromWindow();
    }
}
