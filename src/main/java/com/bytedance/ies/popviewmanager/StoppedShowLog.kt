/*
 * Produces log text saying a show failed because PopViewManager is stopped.
 */
package com.bytedance.ies.popviewmanager

internal class StoppedShowLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} shows failed because PopViewManager is stopped."
}
