/*
 * Wires the AppsFlyer SDK into the attribution provider contract: initialisation goes through
 * AttributionManager, and the SDK id is the AppsFlyer UID.
 */
package com.welbeno.android.business.usergrowth

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerSdkProvider : AttributeSdkProvider {
    override fun initSdk(application: Application) {
        AttributionManager.initSdk(application)
    }

    override fun getSdkId(context: Context): String? {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    }
}
