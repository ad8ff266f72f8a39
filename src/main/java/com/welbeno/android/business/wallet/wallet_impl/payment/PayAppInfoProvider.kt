/*
 * Answers the payment library's AppInfoProvider queries from the application instance, Build and
 * services looked up through ServiceLocator, with isDebug fixed to false.
 */
package com.welbeno.android.business.wallet.wallet_impl.payment

import android.content.Context
import android.os.Build
import com.welbeno.android.LoginService
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.tech.pay_api.AppInfoProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class PayAppInfoProvider : AppInfoProvider {
    override fun getLanguage(): String {
        return BaseApplication.getInstance().packageName
    }

    override fun getContext(): Context {
        return BaseApplication.getInstance()
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun getDeviceId(): String {
        // A null region becomes an empty string.
        return ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java).getRegion() ?: ""
    }

    override fun getChannel(): String {
        return Build.BRAND
    }

    override fun getVersionCode(): Int {
        // The app-context service is looked up again on each call, and nothing is cached.
        return ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;", com.welbeno.android.common.app2.AppInfoProvider::class.java).getVersionCode()
    }

    override fun getAppVersion(): String {
        return ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;", com.welbeno.android.common.app2.AppInfoProvider::class.java).getDeviceId()
    }

    override fun getAppName(): String {
        return ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
    }
}
