/*
 * Listener that the region service calls when its region value is set.
 */
package com.welbeno.android.common.region

interface RegionCallback {
    fun onRegionChanged()
}
