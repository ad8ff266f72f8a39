/*
 * Condition level 2 that carries a list of blacklisted ids. Equality and hash compare the id
 * arrays by content, so two instances with the same ids in the same order are equal.
 */
package com.bytedance.ies.popviewmanager

open class NextToShowAvoidPolicy(vararg val blacklistIds: String) : ConditionLevel() {
    private val priority = 2

    override val level: Int
        get() = priority

    override fun toString(): String =
        "NextToShowAvoid ".plus(blacklistIds.joinToString(
            prefix = "(",
            postfix = ")",
            separator = ", ")
        )

    override fun equals(other: Any?): Boolean {
        return if (other is NextToShowAvoidPolicy) {
            // The match is order-sensitive, so ("a", "b") and ("b", "a") are not equal. The `is`
            // check also accepts subclasses.
            this.blacklistIds.contentEquals(other.blacklistIds)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return blacklistIds.contentHashCode()
    }

}
