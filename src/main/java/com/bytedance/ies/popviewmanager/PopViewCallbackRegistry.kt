/*
 * Keeps String-keyed Boolean callbacks in a concurrent map. DynamicPopViewTask calls dismissById
 * on timeout or host destroy.
 */
package com.bytedance.ies.popviewmanager

import java.util.concurrent.ConcurrentHashMap

object PopViewCallbackRegistry {
    private val callbacks = ConcurrentHashMap<String, (Boolean) -> Unit>()

    fun dismissById(id: String) {
        if (callbacks.contains(id)) {
            callbacks[id]?.invoke(false)
            callbacks.remove(id)
        }
    }
}
