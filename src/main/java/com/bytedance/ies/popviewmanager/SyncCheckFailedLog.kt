/*
 * Produces log text saying an item failed because canShowBySync() returned false.
 */
package com.bytedance.ies.popviewmanager

internal class SyncCheckFailedLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} failed because canShowBySync() returns false."
}
