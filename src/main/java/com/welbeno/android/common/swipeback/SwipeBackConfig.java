/*
 * Holds the settings for one swipe-back layout: the wrapped child view, its layout params, the
 * edge to swipe from, whether swiping starts enabled, the progress listener and the translucent
 * flag. The public constructor copies all eight values as given. validate throws
 * IllegalArgumentException on the first null it finds among child, context and edge, and otherwise
 * returns the same object so the call can be chained.
 */
package com.welbeno.android.common.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 这个类是SwipeBackLayout的配置类
 */
public class SwipeBackConfig {
    protected View child;
    protected ViewGroup.LayoutParams layoutParams;
    protected SwipeBackHelper.SwipeDirection edge = SwipeBackHelper.SwipeDirection.LEFT;
    protected boolean swipeEnabled;
    protected Context context;
    protected AttributeSet attrs;
    protected SwipeBackListener2 listener;
    protected boolean translucent;

    /**
     * Lets a subclass fill the fields one at a time, so edge keeps its LEFT default unless it is
     * overwritten.
     */
    protected SwipeBackConfig() {}

    public SwipeBackConfig(
            Context context,
            View child,
            ViewGroup.LayoutParams layoutParams,
            SwipeBackHelper.SwipeDirection edge,
            boolean swipeEnabled,
            AttributeSet attrs,
            SwipeBackListener2 listener,
            boolean translucent
    ) {
        this.child = child;
        this.layoutParams = layoutParams;
        this.edge = edge;
        this.swipeEnabled = swipeEnabled;
        this.context = context;
        this.attrs = attrs;
        this.listener = listener;
        this.translucent = translucent;
    }

    public SwipeBackConfig validate() {
        if (this.child == null) {
            fail("child can not be null");
        }
        if (this.context == null) {
            fail("context can not be null");
        }
        if (this.edge == null) {
            fail("edge can not be null");
        }
        return this;
    }

    private void fail(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
