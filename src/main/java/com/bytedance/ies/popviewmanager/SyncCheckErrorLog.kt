/*
 * Produces log text for a canShowBySync() error, with the throwable's full stack trace embedded.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log

internal class SyncCheckErrorLog(
    private val item: PopViewItem,
    private val e: Throwable
) : () -> String {
    override fun invoke() =
        "${item.id} canShowBySync() failed because of error: \r\n ${Log.getStackTraceString(e)}."
}
