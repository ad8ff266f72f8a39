/*
 * The level-1 condition with no whitelist ids, printed as FirstToShow.
 */
package com.bytedance.ies.popviewmanager

internal object FirstToShowCondition : FirstToShowCoexistCondition() {
    override fun toString(): String {
        return "FirstToShow"
    }
}
