/*
 * Removes the given keys from PopViewManager.pendingCallbacks when the observed lifecycle is
 * destroyed, then unregisters itself from that lifecycle.
 */
package com.bytedance.ies.popviewmanager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class PopViewManagerObserver(
        private val keys: Array<String>,
        private val lifecycle: Lifecycle
) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        keys.forEach {
            PopViewManager.pendingCallbacks.remove(it)
        }
        lifecycle.removeObserver(this)
    }
}
