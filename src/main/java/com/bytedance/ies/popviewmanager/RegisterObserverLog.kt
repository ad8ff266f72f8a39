/*
 * Produces log text saying an item registers its state observer.
 */
package com.bytedance.ies.popviewmanager

internal class RegisterObserverLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} registers state observer"
}
