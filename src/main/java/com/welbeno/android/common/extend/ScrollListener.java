package com.welbeno.android.common.extend;

/**
 * Told, on each scroll step of a layout manager, of the part of the scroll the list could not
 * consume (an overscroll at an end), or that the step was consumed in full.
 */
public interface ScrollListener {
    void onOverScrollVertical(int distance);

    void onOverScrollHorizontal(int distance);

    void onScrollConsumed();
}
