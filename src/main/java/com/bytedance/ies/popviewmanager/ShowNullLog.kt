/*
 * Produces log text saying a show failed because showPopView() returned null.
 */
package com.bytedance.ies.popviewmanager

internal class ShowNullLog(private val item: PopViewItem) : () -> String {
    override fun invoke() = "${item.id} show failed because of showPopView() returns null."
}
