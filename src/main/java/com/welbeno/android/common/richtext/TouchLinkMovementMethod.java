/*
 * Routes touches on a text view to DebouncedClickableSpan links. A press marks the span under the
 * finger as selected and selects its text, and moving off that span cancels the press. Release or
 * any other action clears the state, and LinkMovementMethod handles the event only if a press is
 * still active. One lazily created instance serves all views, and it keeps the pressed span
 * between events.
 */
package com.welbeno.android.common.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Arrays;

public class TouchLinkMovementMethod extends LinkMovementMethod {
    private static String TAG = "TouchLinkMovementMehtod";
    private DebouncedClickableSpan pressedSpan;
    private static TouchLinkMovementMethod sInstance;

    /**
     * Created on the first call and reused on every later one.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new TouchLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setSelected(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            DebouncedClickableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            // A move that leaves the pressed span, or lands between spans, drops the press, so
            // lifting the finger afterwards clicks nothing.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setSelected(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // super.onTouchEvent runs only while a press is still active, and on ACTION_UP
            // LinkMovementMethod then clicks the span at the lift point. Cancel and every other
            // action also end here and clear the selection.
            if (pressedSpan != null) {
                pressedSpan.setSelected(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Returning true consumes every event, including touches outside any link.
        return true;
    }

    /**
     * Maps the touch point to a character offset: it subtracts the padding, adds the scroll, then
     * finds the line at y and the offset at x on that line. For example, a touch at (50, 30) with
     * left padding 10, top padding 8 and no scroll is looked up at (40, 22).
     */
    public static DebouncedClickableSpan findTouchedSpan(TextView widget, Spanned buffer,
                                                         MotionEvent event) {
        if (null == buffer) {
            return null;
        }

        // 获取事件发生点
        int x = (int) event.getX();
        int y = (int) event.getY();

        // 考虑textView的padding值
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        // 更新过滚动条值
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }

        DebouncedClickableSpan[] links = null;
        try {
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);

            // An offset before the line's start, or at or past its end (as when touching beyond
            // the last character), counts as no link.
            if ((off < lineStart) || (off >= lineEnd)) {
                return null;
            }

            links = buffer.getSpans(off, off, DebouncedClickableSpan.class);
        } catch (Exception e) {
            Log.e(TAG, Arrays.toString(e.getStackTrace()));
        }

        // When spans overlap at the offset, the first one getSpans returns is used. A failure
        // during the lookup is logged and gives null.
        return (links != null && links.length > 0) ? links[0] : null;
    }

}
