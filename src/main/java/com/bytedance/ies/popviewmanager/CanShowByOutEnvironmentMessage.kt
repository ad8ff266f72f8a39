/*
 * Lazily builds the log line recording that canShowByOutEnvironment is being called for an item.
 */
package com.bytedance.ies.popviewmanager

class CanShowByOutEnvironmentMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage() = item.id + " calls canShowByOutEnvironment()"
}
