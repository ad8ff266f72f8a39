/*
 * Tracks the app's region. It starts from RegionConfig's default and otherwise reads the region
 * through the a_2.a lookup. The value is kept in memory and in persistent storage, and registered
 * callbacks are notified after every successful upload. A configured default turns off all
 * uploads. The constructor passes a host, a RegionPostHandler and a RegionExecutor to the a_2
 * setup, and it rechecks the region each time an authorized user brings the app to the foreground.
 */
package com.welbeno.android.common.region

import android.app.Application
import android.content.res.Resources
import com.bytedance.common.utility.m
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.app2.UserAuthStore
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.common.region2.RegionConfig
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

open class RegionManager : RegionService {
    private var regionReady = false
    private val tag = "RegionManager"
    private val localeKey = "key_locale_region"
    /**
     * CopyOnWriteArrayList lets forEach in the upload callback iterate over a snapshot while other
     * threads add callbacks.
     */
    private val callbacks = CopyOnWriteArrayList<RegionCallback>()
    protected fun getCallbacks(): CopyOnWriteArrayList<RegionCallback> {
        return callbacks
    }

    /**
     * Starts at the configured default, so getRegion and addCallback can see a value before init
     * runs; it is null when no default exists.
     */
    private var region: String? = RegionConfig.getDefaultRegion()

    init {
        com.bytedance.ug.sdk.region.data.b.a_2.a(
            com.bytedance.ug.sdk.region.data.b.b.a_2()
                .a("api.region-host.example")
                .a(RegionPostHandler())
                .a(RegionExecutor())
                .a()
        )
        // Only a return to the foreground with an authorized user rechecks the region; moving to
        // the background, or having no authorized user, does nothing.
        ForegroundMonitor.addListener(object : ForegroundMonitor.ForegroundListener {
            override fun onForegroundChanged(isInBackground: Boolean) {
                if (!isInBackground && ServiceLocator.getService(
                        "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
                        UserAuthStore::class.java
                    )
                        .isUserAuth()) {
                    validateRegion()
                }
            }
        })
    }

    override fun init(application: Application) {
        // A configured default wins; otherwise the lookup result's a field is used, which may
        // leave region null.
        region = RegionConfig.getDefaultRegion()
            ?: com.bytedance.ug.sdk.region.data.b.a_2.a(application, false, false)?.a
        // Returns at once when a default is configured, so only the lookup path leads to an
        // upload.
        uploadRegionInfo()
    }

    override fun getRegion(): String {
        return regionOrDefault
    }

    override fun getCachedRegion(): String? {
        // Falls back to the value stored by the last successful upload, and to null if nothing was
        // stored.
        return region ?: MayaKevaProvider.getNormalKeva().getString(localeKey, null)
    }

    private val regionOrDefault: String
        get() = region?.uppercase(Locale.ROOT) ?: Locale.getDefault().country

    override fun fillParams(bodyMap: MutableMap<String, String>) {
       val apiService = ServiceLocator.getService(
           "Lcom/welbeno/android/common/appservice/IAppContextService;",
           AppInfoProvider::class.java
       )
        val context = apiService.getContext()
        // getRegion is never null, so current_region and app_region always get the same value.
        bodyMap["current_region"] = getRegion()
        bodyMap["mcc_mnc"] = CarrierInfo.getMccMnc(context)
        bodyMap["carrier_region"] = com.bytedance.ug.sdk.region.data.h.c.c(context) ?: ""
        // Resources.getSystem reports the system locale, which can differ from the app's own
        // configuration.
        val sysRegion = Resources.getSystem().configuration.locale.country
        bodyMap["sys_region"] = sysRegion
        bodyMap["app_region"] = bodyMap["current_region"] ?: ""
        bodyMap["carrier_region_v2"] = CarrierInfo.getCarrierRegion(context)
    }

    override fun addCallback(callback: RegionCallback) {
        // A duplicate registration is ignored, but the immediate call below still fires for it.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        // A known region is delivered right away, so late subscribers don't wait for the next
        // upload.
        if (region != null) {
            callback.onRegionChanged()
        }
    }
    override fun isUnitedStates(): Boolean {
        // getRegion is upper-cased, so it matches the "US" country of Locale.US whatever case was
        // stored; non-global brands always get false.
        return AppBrand.isGlobalBrand() &&  getRegion() == Locale.US.getCountry()
    }

    private fun validateRegion() {
        val service = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAppContextService;",
            AppInfoProvider::class.java
        )
        val regionInfo = com.bytedance.ug.sdk.region.data.b.a_2.a(service.getContext(), false, false)
        // Uploads again when the lookup returns nothing, its b() check is false, or its f field
        // equals 2.
        if (regionInfo == null || !regionInfo.b() || regionInfo.f == 2) {
            uploadRegionInfo()
        }
    }

    private fun uploadRegionInfo() {
        // A configured default region is fixed, so no upload is attempted.
        if (RegionConfig.getDefaultRegion() != null) {
            return
        }
        val service = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAppContextService;",
            AppInfoProvider::class.java
        )
        com.bytedance.ug.sdk.region.data.b.a_2.a(service.getContext(), object : com.bytedance.ug.sdk.region.data.b.a_2.a_3 {
            override fun a(isSuccess: Boolean, region: com.bytedance.ug.sdk.region.data.a.a_2?) {
                ComicLogger.error(tag, "uploadRegionInfoAsync isSuccess:$isSuccess,region:$region")
                // A failed upload leaves the region, the callbacks and the stored value untouched.
                if (isSuccess) {
                    regionReady = true
                    val newRegion = region?.a
                    val cacheRegion = this@RegionManager.region
                    // Both values are upper-cased before m.a compares them; only the log line
                    // depends on this test.
                    if (!m.a(newRegion?.uppercase(Locale.ROOT), cacheRegion?.uppercase(Locale.ROOT)))
                        ComicLogger.info(tag, "refreshRegion changed from $cacheRegion to $newRegion")
                    // The region is replaced even when unchanged or null, and every callback is
                    // notified on each success.
                    this@RegionManager.region = newRegion
                    callbacks.forEach { it.onRegionChanged() }
                    // The value is stored after the callbacks run, so getCachedRegion can recover
                    // it later through localeKey.
                    val spKeva= MayaKevaProvider.getNormalKeva()
                    spKeva.putString(localeKey, this@RegionManager.region)
                }
            }
        });
    }
}
