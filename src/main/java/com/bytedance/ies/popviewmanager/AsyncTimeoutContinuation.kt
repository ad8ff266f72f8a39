/*
 * Waits for the async task's timeout in milliseconds and, unless it is cancelled first, reports a
 * failed show. It then cancels the async job and the waiting job and records a dismiss event.
 */
package com.bytedance.ies.popviewmanager

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

class AsyncTimeoutContinuation(
    private val scheduler: PopViewScheduler,
    private val item: PopViewItem,
    private val asyncTask: AsyncPopViewTarget,
    private val context: PopViewHost,
    private val asyncJob: Ref.ObjectRef<Job?>,
    private val waitingJob: Ref.ObjectRef<Job?>
) {

    suspend fun run() {
        kotlinx.coroutines.delay(asyncTask.timeout)
        logDebug { item.id + " failed because of runAsyncTask() lasts more than timeout." }
        if (scheduler.toastEnabled) {
            context.getContext().showToast("该弹窗因 runAsyncTask() 超时未能成功展示。")
        }
        item.getTask().getWrapper().onShowFailed()
        // The async job may still be null at this point.
        asyncJob.element?.cancel()
        // The waiting job must be set before the timeout elapses; otherwise the !! throws.
        waitingJob.element!!.cancel()
        PopViewEventReporter.recordOnceType3(scheduler.dismissMap, item)
    }

}
