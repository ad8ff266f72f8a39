/*
 * Runs one show attempt for an item by passing it through launchShow and then showPopViewInner.
 * Any throwable is logged at both debug and error level and marks the task failed. It is rethrown
 * only when config.rethrowErrors is set.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log

internal suspend fun PopViewScheduler.showPopViewCoroutine(
    item: PopViewItem,
    host: PopViewHost
) {
    try {
        if (launchShow(item, host)) showPopViewInner(item, host) else availabilities
    } catch (t: Throwable) {
        logDebug { "${item.id} shows failed because of error: \r\n ${Log.getStackTraceString(t)}." }
        logError { "${item.id} shows failed because of error: \r\n ${Log.getStackTraceString(t)}." }
        item.task.wrapper.markFailed()
        availabilities
        if (PopViewManager.config.rethrowErrors) throw t
    }
}
