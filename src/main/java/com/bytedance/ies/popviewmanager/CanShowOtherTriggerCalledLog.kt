/*
 * Produces log text, when invoked, reporting that an item called canShowWithOtherTrigger().
 */
package com.bytedance.ies.popviewmanager

internal class CanShowOtherTriggerCalledLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} calls canShowWithOtherTrigger()"
}
