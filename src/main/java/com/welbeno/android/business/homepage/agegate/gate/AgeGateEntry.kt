package com.welbeno.android.business.homepage.agegate.gate

import android.app.Activity
import com.welbeno.android.business.homepage.service.HomeTabController
import my.maya.android.sdk.service_seek.ServiceLocator

object AgeGateEntry {

    fun show(
        from: String?,
        activity: Activity,
        callback: () -> Unit
    ) {
        // With the privacy gate enabled, the privacy dialog is shown. Otherwise the age gate is
        // shown, which also stores the ADULT range.
        if (ServiceLocator.getService(
                "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                HomeTabController::class.java
            ).isPrivacyGateEnabled()
        ) {
            PrivacyGate.show(activity, callback)
        } else {
            AgeGateHelper.show(activity, callback)
        }
    }

}
