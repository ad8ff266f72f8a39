/*
 * Produces log text saying canShowWithOtherTrigger() failed because another trigger's dialog is
 * showing.
 */
package com.bytedance.ies.popviewmanager

internal class OtherTriggerShowingLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} canShowWithOtherTrigger() failed because of other trigger dialog showing"
}
