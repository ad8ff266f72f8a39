package com.welbeno.android.callback

/**
 * Listener for visibility changes.
 */
fun interface VisibilityListener {

    /**
     * Reports the new visibility and whether the change should be animated.
     */
    fun onVisibilityChanged(isVisible: Boolean, animated: Boolean)
}
