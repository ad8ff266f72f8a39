/*
 * Builds, only when invoked, the log line for an async task that ran past its timeout.
 */
package com.bytedance.ies.popviewmanager

class AsyncTimeoutMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage(): String {
        return item.id + " failed because of runAsyncTask() lasts more than timeout."
    }
}
