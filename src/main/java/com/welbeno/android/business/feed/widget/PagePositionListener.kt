/*
 * Callback that delivers a new integer page position to its receiver.
 */
package com.welbeno.android.business.feed.widget

interface PagePositionListener {
    fun onPositionChanged(position: Int)
}
