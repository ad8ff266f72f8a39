/*
 * Lazily builds the log text saying an item was skipped under FIRST_TO_SHOW.
 */
package com.bytedance.ies.popviewmanager

internal class FirstToShowMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = message

    val message: String
        get() = item.id + " is ignored because of the FIRST_TO_SHOW condition."

}
