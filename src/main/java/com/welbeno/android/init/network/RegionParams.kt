/*
 * Fills common request parameters with region values from the region service. In debug mode only,
 * a fake region stored in normal Keva then overrides them.
 */
package com.welbeno.android.init.network

import android.text.TextUtils
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.region.RegionService
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

object RegionParams {

    fun fillParams(map: MutableMap<String, String>) {
        val regionService = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)
        // A null service leaves the map untouched, yet the fake region can still be added.
        regionService?.fillParams(map)
        addFakeRegion(map)
    }

    private fun addFakeRegion(map: MutableMap<String, String>) {
        val debugModeChecker = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IDebugUtils;", DebugModeChecker::class.java)
        // Checked first, so outside debug mode a stored fake region is never read.
        val isDebugMode = debugModeChecker.isDebugMode(BaseApplication.getAppContext())
        if (!isDebugMode) {
            return
        }
        val fakeRegion = MayaKevaProvider.getNormalKeva().getString("key_fake_region", "")
        // An empty stored value keeps whatever the region service supplied.
        if (TextUtils.isEmpty(fakeRegion)) {
            return
        }

        // override the actual region with the fake one
        map["fake_priority_region"] = fakeRegion
        // Overwrites any current_region from the service, so a stored "x" sets both keys to "x".
        map["current_region"] = fakeRegion
    }
}
