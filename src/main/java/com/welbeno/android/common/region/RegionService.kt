/*
 * Contract for the region source: setup, current and cached region, change callbacks, a United
 * States check, and request parameters.
 */
package com.welbeno.android.common.region

import android.app.Application

interface RegionService{
    fun init(application: Application)
    fun getRegion():String?
    fun getCachedRegion():String?
    fun addCallback(callback:RegionCallback)
    fun isUnitedStates(): Boolean
    fun fillParams(bodyMap: MutableMap<String, String>)
}
