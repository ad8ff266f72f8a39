/*
 * A clickable text span that ignores repeat clicks for 500 ms after each accepted one. It draws in
 * one of two colors depending on its selected flag. Touch handling sets that flag while the span
 * is pressed, and updateDrawState reads it on the next redraw.
 */
package com.welbeno.android.common.richtext;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class DebouncedClickableSpan extends ClickableSpan {
    /**
     * The handler is bound to the main looper, so the re-enable runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int debounceDelay = 500;
    private boolean clickable = true;
    /**
     * Copied from debounceDelay when the span is built, so changing debounceDelay afterwards does
     * not change the lockout.
     */
    private int clickDelay = debounceDelay;
    private Runnable reEnableClick = () -> clickable = true;
    protected int normalColor;
    protected boolean selected;
    protected int pressedColor;
    protected String text;
    protected View.OnClickListener listener;
    protected Typeface typeface;
    public boolean underlined = false;

    public DebouncedClickableSpan(String text, View.OnClickListener listener, int defaultColor, int pressedColor, Typeface typeface) {
        init(text, listener, defaultColor, pressedColor, typeface);
    }

    public DebouncedClickableSpan(String text, View.OnClickListener listener, int defaultColor, int pressedColor) {
        this(text, listener, defaultColor, pressedColor, null);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A click passes only if the flag is set. The flag is then cleared, and the posted runnable
     * sets it back after clickDelay ms. For example, clicks at 0, 200 and 600 ms reach the
     * listener at 0 and 600. A null listener still starts the lockout.
     */
    @Override
    public void onClick(View v) {
        if (!clickable) {
            return;
        }
        clickable = false;
        handler.postDelayed(reEnableClick, clickDelay);
        if (listener != null) {
            listener.onClick(v);
        }
    }

    protected void init(String text, View.OnClickListener listener, int defaultColor, int pressedColor, Typeface typeface) {
        this.text = text;
        this.normalColor = defaultColor;
        this.pressedColor = pressedColor;
        this.listener = listener;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The pressed color is used while selected is true and the normal color otherwise. A null
        // typeface leaves the paint's own typeface in place.
        ds.setColor(selected ? pressedColor : normalColor);
        ds.setUnderlineText(underlined);
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
    }


}
