/*
 * Lazily builds the log line recording that canShowByAsync is being called.
 */
package com.bytedance.ies.popviewmanager

class CanShowByAsyncMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage() = item.id + " calls canShowByAsync()."
}
