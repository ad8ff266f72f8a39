/*
 * Lazily builds the log line recording that canShowByOutEnvironment returned false for this item.
 */
package com.bytedance.ies.popviewmanager

class CanShowByOutEnvironmentFailedMessage(private val item: PopViewItem) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage() = item.id + " failed because canShowByOutEnvironment() returns false."
}
