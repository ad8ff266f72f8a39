/*
 * Produces log text saying an item called showPopView().
 */
package com.bytedance.ies.popviewmanager

internal class ShowCalledLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} calls showPopView()."
}
