package com.bytedance.ies.popviewmanager

/**
 * Reports state through the wrapper's mark methods rather than setAsyncResult.
 */
interface PopViewDisplayable {
    /**
     * Show the pop-view and listen for the lifecycles.
     *
     * Implementors should report the state of the display by invoking state-marking methods such as
     * [PopViewStateHolder.markShowing] and [PopViewStateHolder.markDismissed].
     *
     * @param host The [PopViewHost] which shows this pop-view.
     * @param wrapper The wrapper to hold, manage and report the state of this task.
     */
    fun showWithWrapper(host: PopViewHost, wrapper: PopViewStateHolder)
}
