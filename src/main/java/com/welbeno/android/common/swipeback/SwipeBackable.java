package com.welbeno.android.common.swipeback;

/**
 * An activity that can be swiped back and takes SwipeBackListeners.
 */
public interface SwipeBackable {

    void addSwipeListener(SwipeBackListener listener);

    void removeSwipeListener(SwipeBackListener listener);
}
