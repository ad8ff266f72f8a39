package com.welbeno.android.common.extend;

/**
 * ExtendRecyclerView hands its queued listeners to a layout manager through this.
 */
public interface ScrollListenerHost {
    /**
     * Add ScrollListener
     *
     * @param scrollListener The add ScrollListener.
     */
    void addScrollListener(ScrollListener scrollListener);
}
