/*
 * Receives the region code of the row the user taps.
 */
package com.welbeno.android.business.homepage.region

interface RegionListener {
    fun onRegionSelected(region: String)
}
