package com.welbeno.android.common.swipeback;

/**
 * 这里提供滑动时的回调
 */
public interface SwipeBackListener2 {

    /**
     * 滑动进度回调
     * @param progress 滑动进度，只传positive的值，负值不管。已经归一化到[0.0~1.0]
     */
    void onSwipeProgress(float progress);

    /**
     * 滑动结束回调
     */
    void onSwipeFinished();
}
