/*
 * Produces log text saying an item called canShowBySync().
 */
package com.bytedance.ies.popviewmanager

internal class SyncCheckCallLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} calls canShowBySync()."
}
