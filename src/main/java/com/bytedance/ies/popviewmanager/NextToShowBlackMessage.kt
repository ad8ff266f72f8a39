/*
 * Lazily builds the log text saying an item was skipped under NEXT_TO_SHOW Black.
 */
package com.bytedance.ies.popviewmanager

internal class NextToShowBlackMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = message

    val message: String
        get() = item.id + " is ignored because of the NEXT_TO_SHOW Black condition."

}
