package com.welbeno.android.common.extend;

/**
 * Told when a smooth scroll of a layout manager starts and when it ends.
 */
public interface ScrollEndListener {
    void onScrollStart();

    void onScrollEnd();
}
