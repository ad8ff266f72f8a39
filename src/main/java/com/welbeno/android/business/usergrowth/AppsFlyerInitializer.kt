/*
 * Starts the AppsFlyer SDK with a conversion listener and forwards useful attribution data. On
 * conversion success the data goes to processAttribution, which waits for a non-empty device id
 * from the AppLog side if needed. reportAttribution then turns the data into a string map and
 * passes it through two gates. The first, shouldReport, needs a campaign or ad set. The second,
 * isRequestDue, is a one-hour throttle whose timestamp lives in the normal keva store. Data that
 * passes both is handed to IAFAttributeService only when the region service fires onRegionChanged.
 */
package com.welbeno.android.business.usergrowth

import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.welbeno.android.common.app2.AppLogConfig
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.region.RegionCallback
import com.welbeno.android.debug.developer.api.IDevelopService
import com.ss.android.common.applog.a_2
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

/**
 * AF 初始化。
 *
 * 上报时机门控：AppLog ready（device_id）+ 归因 campaign/adset 非空 + 1h 节流。
 */
object AppsFlyerInitializer {

    private const val TAG = "AppsFlyerInitializer"
    private const val APPSFLYER_API_KEY = "YOUR_APPSFLYER_DEV_KEY"

    // ------------------------------------------------------------------------
    // 初始化
    // ------------------------------------------------------------------------

    fun init(application: Context) {
        AppsFlyerLib.getInstance().setDebugLog(false)
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
                // Attribution handling starts before the keys are logged, so the report path does
                // not wait on logging.
                processAttribution(application, conversionData)
                for (attrKey in conversionData.keys) {
                    Logger.d(TAG, "attribute: $attrKey = ${conversionData[attrKey]}")
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Logger.d(TAG, "error getting conversion data: $errorMessage")
            }

            // App-open attribution and both failure callbacks only log; none of them reach
            // processAttribution.
            override fun onAppOpenAttribution(
                attributionData: MutableMap<String, String>
            ) {
                for (attrKey in attributionData.keys) {
                    Logger.d(TAG, "attribute: $attrKey = ${attributionData[attrKey]}")
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Logger.d(TAG, "error onAttributionFailure : $errorMessage")
            }
        }
        // The listener is attached in init, before start, so conversion callbacks raised after
        // start reach it.
        AppsFlyerLib.getInstance().init(APPSFLYER_API_KEY, conversionDataListener, application)
        AppsFlyerLib.getInstance().start(application)
    }

    // ------------------------------------------------------------------------
    // 归因处理
    // ------------------------------------------------------------------------

    private fun processAttribution(application: Context, data: Map<String, Any>) {
        // An empty value here means reporting is deferred to the AppLogConfig listener below.
        var deviceId = a_2.l()
        if (TextUtils.isEmpty(deviceId)) {
            // AppLog 没初始化完，等它一会。
            val appLogConfig = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppLogInitService;", AppLogConfig::class.java)
            // If the AppLogConfig service is not registered, the ?. call does nothing and this
            // conversion data is never reported.
            appLogConfig?.setListener(object : a_2.f {
                // Only the no-argument callback acts. It reads the id again and silently drops the
                // report if it is still empty; the other two overloads ignore their input.
                override fun a() {
                    deviceId = a_2.l()
                    if (TextUtils.isEmpty(deviceId)) return
                    reportAttribution(application, data)
                }
                override fun a(jsonObject: JSONObject?) {}
                override fun a(state: Boolean) {}
            })
        } else {
            reportAttribution(application, data)
        }
    }

    private fun reportAttribution(application: Context, data: Map<String, Any>) {
        // Values are converted with toString, so IAFAttributeService always gets a
        // String-to-String map.
        val attrData = mutableMapOf<String, String>()
        data.entries.forEach { entry ->
            if (entry.value != null) {
                attrData[entry.key] = entry.value.toString()
            }
        }

        // campaign / adset 都为空时，AF 没拿到归因 — 不上报。
        if (!shouldReport(attrData)) return
        // 节流：1h 内只请求一次。
        if (!isRequestDue()) return

        // The !! throws if no region service is registered. attrData is captured now and handed
        // over each time onRegionChanged runs. Because shouldReport runs before isRequestDue, data
        // that has no campaign does not use up the hourly window.
        ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)!!.addCallback(object : RegionCallback {
            override fun onRegionChanged() {
                ServiceLocator.getService("Lcom/welbeno/android/business/ug/IAFAttributeService;", IAFAttributeService::class.java)?.handleAttribution(application, attrData)
            }
        })
    }

    private fun shouldReport(attrData: Map<String, String>): Boolean {
        // debug 开关强制上报
        val developService = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", IDevelopService::class.java)
        // The force-report switch skips the campaign check entirely.
        if (developService != null && developService.isForceReport) return true

        // campaign / adset 任一非空即视作有效归因。
        val campaignId = attrData["campaign"]
        val adSetId = attrData["af_adset"]
        // For example, campaign "" with af_adset "123" gives true; with both keys absent or empty,
        // nothing is reported.
        return !StringUtils.isEmpty(campaignId) || !StringUtils.isEmpty(adSetId)
    }

    /** 1h 节流。 */
    private fun isRequestDue(): Boolean {
        val developService = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", IDevelopService::class.java)
        // Forced requests return before reading the timestamp and do not update it either.
        if (developService != null && developService.isForceRequest) return true
        val lastReportTime = MayaKevaProvider.getNormalKeva().getLong("key_af_last_request_time", 0L)
        // For example, if the stored time is 0 the difference is far above 3,600,000 ms, so the
        // request is due. A stored time 1,800,000 ms ago gives 1,800,000 < 3,600,000, so it
        // returns false.
        if (System.currentTimeMillis() - lastReportTime < 3600 * 1000) return false
        // The timestamp is written when the request is judged due, before the region callback
        // runs. A handoff that never happens still blocks the next hour.
        MayaKevaProvider.getNormalKeva().putLong("key_af_last_request_time", System.currentTimeMillis())
        return true
    }

}
