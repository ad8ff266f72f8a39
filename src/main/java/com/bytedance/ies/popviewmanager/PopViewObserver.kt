package com.bytedance.ies.popviewmanager

/**
 * Told when the pop-view is shown and when it is dismissed.
 */
interface PopViewObserver {
    fun onShown()

    fun onDismiss()
}
