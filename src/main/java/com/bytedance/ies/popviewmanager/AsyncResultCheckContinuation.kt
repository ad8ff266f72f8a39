/*
 * Starts a pop view's async task in a child coroutine and suspends until that task reports a
 * Boolean result through its result channel. A false result is logged, optionally shown as a toast
 * and passed to the task wrapper's onShowFailed, and the result is returned to the caller.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AsyncResultCheckContinuation(
    private val scheduler: PopViewScheduler,
    private val item: PopViewItem,
    private val asyncTask: AsyncPopViewTarget,
    private val context: PopViewHost
) {

    /**
     * Declared as a CoroutineScope extension so that launch below starts a child of the caller's
     * scope while this function waits on the channel.
     */
    suspend fun CoroutineScope.run(): Boolean {
        launch {
            try {
                asyncTask.show(context)
            } catch (e: Throwable) {
                logDebug {
                    item.id + " runAsyncTask() failed because of error: \r\n " + Log.getStackTraceString(
                        e
                    ) + "."
                }
                logError {
                    item.id + " runAsyncTask() failed because of error: \r\n " + Log.getStackTraceString(
                        e
                    ) + "."
                }
                if (PopViewManager.getConfig().isDebug) throw e
                // Outside debug mode, a thrown error becomes a false result, so the receive below
                // still gets a value instead of waiting forever.
                asyncTask.setAsyncResult(false)
            }
        }
        // There is no timeout here, so this suspends until show or the error path sends a result.
        val asyncResult = asyncTask.resultChannel.receive()
        if (!asyncResult) {
            logDebug { item.id + " failed because asyncResult() returns false." }
            if (scheduler.toastEnabled) {
                context.getContext().showToast("该弹窗因 asyncResult() 返回 false 未能成功展示。")
            }
            item.getTask().getWrapper().onShowFailed()
        }
        return asyncResult
    }

}
