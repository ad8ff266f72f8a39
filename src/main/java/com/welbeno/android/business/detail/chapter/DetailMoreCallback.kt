/*
 * onMoreClick does nothing by default; onOrderChanged and onDismiss must be implemented.
 */
package com.welbeno.android.business.detail.chapter

interface DetailMoreCallback {
    fun onMoreClick() {
    }

    fun onOrderChanged(asc: Boolean, byVolume: Boolean)
    fun onDismiss()
}
