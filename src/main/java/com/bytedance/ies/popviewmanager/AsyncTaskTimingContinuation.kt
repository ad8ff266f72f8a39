/*
 * Calls an async task's show after a 10 ms delay. Errors become a false result except in debug
 * mode, where they are rethrown.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log
import kotlinx.coroutines.delay

class AsyncTaskTimingContinuation(
    private val item: PopViewItem,
    private val asyncTask: AsyncPopViewTarget,
    private val context: PopViewHost
) {

    suspend fun run() {
        kotlinx.coroutines.delay(10)
        val startTime = System.currentTimeMillis()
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
            asyncTask.setAsyncResult(false)
        }

        val executionTime = System.currentTimeMillis() - startTime
        // Worked case: a show that takes 1 ms gets an extra delay(2) suspension, while a show that
        // takes 5 ms returns at once.
        if (executionTime <= 2) {
            delay(2)
        }
    }
}
