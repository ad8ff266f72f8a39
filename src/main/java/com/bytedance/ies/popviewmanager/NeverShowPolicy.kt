/*
 * Singleton condition level whose level is 0 and whose string form is "Never".
 */
package com.bytedance.ies.popviewmanager

object NeverShowPolicy : ConditionLevel() {
    private const val PRIORITY = 0
    override val level: Int
        get() = PRIORITY

    override fun toString(): String {
        return "Never"
    }
}
