/*
 * Performs one-time network setup for the application: analytics first, then interceptor
 * registration with RetrofitUtils and RetrofitUtil, then TTNet configuration. The object also
 * passes itself to settings e.a when first loaded. Its a(settings) callback stores the
 * "defend_charles" flag in normal Keva, which isProxyEnabled reads back. ParamsProvider builds the
 * common parameter map of region, languages, time zone, age range, attribution id and
 * translate-debug values.
 */
package com.welbeno.android.init.network

import android.app.Application
import android.content.res.Resources
import com.bytedance.frameworks.baselib.network.http.e_2
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.d_2
import com.bytedance.ttnet.utils.RetrofitUtils
import com.welbeno.android.business.usergrowth.AttributeSdkProvider
import com.welbeno.android.common.app2.FlagSource
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.develop.DevelopService
import com.welbeno.android.init.analytics.AnalyticsInitializer
import com.welbeno.android.init.headers.ChannelInterceptor
import com.welbeno.android.init.headers.HeaderInterceptor
import com.ss.android.common.applog.v
import my.maya.android.libnetwork.RetrofitUtil
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.ArrayList
import java.util.HashMap
import java.util.TimeZone

object NetworkInitializer : com.bytedance.news.common.settings.f {

    /**
     * Runs when the object is first touched, before any call to init.
     */
    init {
        com.bytedance.news.common.settings.e.a(this, false)
    }

    /**
     * Set before any work, so a failure later in init is not retried by a second call.
     */
    private var initialized: Boolean = false

    fun init(application: Application) {
        if (initialized) {
            return
        }
        initialized = true
        // init analytics before Interceptors are added
        AnalyticsInitializer.init(application)
        initInterceptors()
        initTTNet(application)
    }

    private fun initInterceptors() {
        RetrofitUtils.addInterceptor(HeaderInterceptor())
        RetrofitUtils.addInterceptor(ChannelInterceptor())

        // RetrofitUtil gets its own ChannelInterceptor instance and no HeaderInterceptor.
        val internalInterceptors = ArrayList<com.bytedance.retrofit2.intercept.a_2>()
        internalInterceptors.add(ChannelInterceptor())
        RetrofitUtil.init(internalInterceptors, com.bytedance.common.utility.b.b.b())
    }

    private fun initTTNet(application: Application) {
        // init ss analytics
        v.a(ParamsProvider(application))
        // Any exception during TTNet setup is printed and swallowed, and init still counts as
        // done.
        try {
            // init ttnet dependency
            TTNetConfig.init()
            TTNetInit.setTTNetDepend(TTNetDependImpl.getInstance() as d_2?)
            TTNetInit.tryInitTTNet(application, application, TTNetApiHook.getInstance(), TTNetMonitorHook.getInstance(), NoopCallback(), true)
            TTNetInit.preInitCronetKernel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isProxyEnabled(): Boolean {
        // Reads false until a(settings) has stored a value.
        return MayaKevaProvider.getNormalKeva().getBoolean("key_network_enable_proxy", false)
    }

    override fun a(settings: com.bytedance.news.common.settings.api.e?) {
        // Missing settings or a missing key leave the stored flag as it was, and so does a
        // non-object "defend_charles" value, since getJSONObject throws into the empty catch.
        try {
            if (settings == null || !settings.a().has("defend_charles")) {
                return
            }
            val jsonObject = settings.a().getJSONObject("defend_charles")
            if (jsonObject != null) {
                // An absent field stores false, turning the proxy flag off.
                val isCharlesEnable = jsonObject.optBoolean("is_charles_enable", false)
                MayaKevaProvider.getNormalKeva().putBoolean("key_network_enable_proxy", isCharlesEnable)
            }
        } catch (e: Exception) {
        }
    }

    // tt analytics
    private class ParamsProvider(private val app: Application) : v.b {
        /**
         * Builds a fresh map on every call, and later entries override earlier ones, so
         * "ui_language" can end up "en".
         */
        override fun a(params: com.bytedance.a.a_2?): HashMap<String, String> {
            val map = HashMap<String, String>()
            // region
            RegionParams.fillParams(map)
            // language
            val localeService = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java)
            // app_language and ui_language both start from the same locale service value.
            map["app_language"] = localeService.getUiLanguage()
            // Uses the system locale rather than the application's own configuration.
            val currentLanguage = Resources.getSystem().configuration.locale.language
            map["sys_language"] = currentLanguage

            val devService = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", DevelopService::class.java)
            // A non-null developer override wins; otherwise the device's default zone id is used.
            val timeZone = devService?.getTimeZoneOverride() ?: TimeZone.getDefault().id
            map["time_zone"] = timeZone
            map["ui_language"] = localeService.getUiLanguage()
            // add age range
            if (!AppBrand.isReadamo()) {
                val ageRangeCount = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IHomePageGlobalService;", FlagSource::class.java).getAgeGroup()
                map["age_range"] = ageRangeCount.toString()
            }
            // ug id: appsflyer id
            ServiceLocator.getService("Lcom/welbeno/android/business/ug/IUgService;", AttributeSdkProvider::class.java).getSdkId(app)?.let {
                map["appsflyer_id"] = it
            }
            val developService = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", DevelopService::class.java)
            // Comparing with true also covers a null service.
            if (developService?.isTranslateDebugEnabled() == true) {
                map["translate_debug_key"] = "1"
                map["ui_language"] = "en"
            }
            return map
        }
    }

    class NoopCallback : e_2.f {
        /**
         * Returns an empty string and ignores any list it receives.
         */
        override fun a(): String = ""
        override fun a(list: List<String>?) {}
    }
}
