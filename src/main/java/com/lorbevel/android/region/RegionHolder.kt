/*
 * Singleton RegionManager that hands itself out, cast to RegionService, through a static accessor.
 */
package com.lorbevel.android.region

import com.welbeno.android.common.region.RegionManager
import com.welbeno.android.common.region.RegionService
import kotlin.jvm.JvmStatic

object RegionHolder : RegionManager() {
    @JvmStatic
    fun getRegionOrDefault() = this as RegionService
}
