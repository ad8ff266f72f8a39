/*
 * A level-1 condition carrying whitelist ids. Equality and hash use the ids' contents in order, so
 * instances with the same ids compare equal.
 */
package com.bytedance.ies.popviewmanager

internal open class FirstToShowCoexistCondition(vararg val whitelistIds: String) : ConditionLevel() {

    private val priority: Int = 1

    override val level: Int
        get() = priority

    override fun toString(): String {
        return "FirstToShowCoexist ${whitelistIds.joinToString(", ", "(", ")")}"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FirstToShowCoexistCondition) {
            return false
        }
        return whitelistIds.contentEquals(other.whitelistIds)
    }

    override fun hashCode(): Int {
        return whitelistIds.contentHashCode()
    }

}
