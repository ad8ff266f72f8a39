/*
 * Produces the same canShowBySync() error text, including the stack trace, as SyncCheckErrorLog
 * does.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log

internal class SyncCheckErrorLogAlt(
        private val item: PopViewItem,
        private val e: Throwable
) : () -> String {
    override fun invoke() =
            "${item.id} canShowBySync() failed because of error: \r\n ${Log.getStackTraceString(e)}."
}
