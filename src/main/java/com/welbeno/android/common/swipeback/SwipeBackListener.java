package com.welbeno.android.common.swipeback;

/**
 * Told of the lifecycle of the swipe-back activity it is registered with.
 */
public interface SwipeBackListener {

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
