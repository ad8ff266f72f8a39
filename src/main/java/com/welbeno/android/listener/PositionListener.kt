/*
 * Callback that receives a single integer position through onPositionChanged.
 */
package com.welbeno.android.listener

interface PositionListener {
    fun onPositionChanged(position: Int)
}
