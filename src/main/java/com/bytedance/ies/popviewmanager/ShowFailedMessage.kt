/*
 * Lazily builds the log line for a show that failed because showPopView returned null.
 */
package com.bytedance.ies.popviewmanager

class ShowFailedMessage(private val id: String) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage(): String {
        return "$id show failed because of showPopView() returns null."
    }
}
