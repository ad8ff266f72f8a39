/*
 * Singleton level-2 policy with no ids, so it equals NextToShowAvoidPolicy() built without ids.
 */
package com.bytedance.ies.popviewmanager

object NextToShowPolicy : NextToShowAvoidPolicy() {

    override fun toString(): String = "NextToShow"
}
