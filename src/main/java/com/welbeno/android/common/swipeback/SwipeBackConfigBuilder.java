/*
 * Collects swipe-back settings fluently: the constructor takes the required context and child, and
 * each setter writes one inherited field and returns this. build copies the fields into a new
 * SwipeBackConfig without validating it. layoutParams and attrs have no setter here, so they stay
 * null.
 */
package com.welbeno.android.common.swipeback;

import android.content.Context;
import android.view.View;

/**
 * 这个类是SwipeBackConfig的builder
 */
public class SwipeBackConfigBuilder extends SwipeBackConfig {
    public SwipeBackConfigBuilder(Context context, View child) {
        this.child = child;
        this.context = context;
    }

    public SwipeBackConfigBuilder setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        return this;
    }

    public SwipeBackConfigBuilder setEdge(SwipeBackHelper.SwipeDirection edge) {
        this.edge = edge;
        return this;
    }

    public SwipeBackConfigBuilder setListener(SwipeBackListener2 listener) {
        this.listener = listener;
        return this;
    }

    public SwipeBackConfigBuilder setTranslucent(boolean value) {
        this.translucent = value;
        return this;
    }

    public SwipeBackConfig build() {
        return new SwipeBackConfig(context, child, layoutParams, edge, swipeEnabled, attrs, listener, translucent);
    }
}
