/*
 * Waits for an async task's result and stores it in a shared BooleanRef that other coroutines
 * read. A false result reports the failure and records a dismiss event, and the timeout job is
 * cancelled once any result arrives.
 */
package com.bytedance.ies.popviewmanager

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

class AsyncResultWaitContinuation(
    private val scheduler: PopViewScheduler,
    private val item: PopViewItem,
    private val asyncResult: Ref.BooleanRef,
    private val asyncTask: AsyncPopViewTarget,
    private val context: PopViewHost,
    private val timeoutJob: Ref.ObjectRef<Job?>
  ) {

    suspend fun run() {
        asyncResult.element = asyncTask.resultChannel.receive()
        if (!asyncResult.element) {
            logDebug { item.id + " failed because asyncResult() returns false." }
            if (scheduler.toastEnabled) {
                context.getContext().showToast("该弹窗因 asyncResult() 返回 false 未能成功展示。")
            }
            item.getTask().getWrapper().onShowFailed()
            PopViewEventReporter.recordOnceType3(scheduler.dismissMap, item)
        }
        // The timeout job is null if it was never started; cancelling it stops the timeout path
        // from also reporting failure.
        timeoutJob.element?.cancel()
    }

}
