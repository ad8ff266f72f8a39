/*
 * Lazily builds the log text saying an item was skipped under NEVER.
 */
package com.bytedance.ies.popviewmanager

internal class NeverConditionMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = message

    val message: String
        get() = item.id + " is ignored because of the NEVER condition."

}
