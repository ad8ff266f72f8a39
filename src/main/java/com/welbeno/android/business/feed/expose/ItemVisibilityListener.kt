/*
 * Callback given an adapter position and whether that item counted as visible.
 */
package com.welbeno.android.business.feed.expose

interface ItemVisibilityListener {
    /**
     * item是否可见
     */
    fun onItemVisibilityChanged(visible: Boolean, position: Int)
}
