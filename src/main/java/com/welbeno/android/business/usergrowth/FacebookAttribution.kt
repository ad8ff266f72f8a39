/*
 * Drives Facebook deferred app-link attribution as a two-step state machine stored in the normal
 * keva store, so it can resume in a later process. start checks that IFBAttributeService is
 * enabled and reads the stored stage. At stage 0 it fetches the deferred link and, when one
 * exists, stores stage 1 and the link URI, then moves straight to step two. Step two reads the
 * stored link, waits for a non-empty device id and hands the link to IFBAttributeService on the
 * next region change. facebookSent limits that handoff to once per process. Nothing here writes a
 * later stage, so each new process that starts at stage 1 repeats the handoff once.
 */
package com.welbeno.android.business.usergrowth

import android.content.Context
import android.text.TextUtils
import com.welbeno.android.common.app2.AppLogConfig
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.region.RegionCallback
import com.facebook.applinks.AppLinkData
import com.ss.android.common.applog.a_2
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

/**
 * @Desc fb获取deferred applink
 */
object FacebookAttribution {

    // ------------------------------------------------------------------------
    // 状态
    // ------------------------------------------------------------------------

    private var facebookSent = false

    // ------------------------------------------------------------------------
    // 启动
    // ------------------------------------------------------------------------

    /** 入口：读上次断点状态决定从哪一步继续拉取。 */
    fun start(context: Context) {
        // The !! throws if IFBAttributeService is not registered. A disabled service returns
        // before any stored state is read or written.
        val enable = ServiceLocator.getService("Lcom/welbeno/android/business/ug/IFBAttributeService;", IFBAttributeService::class.java)!!.isEnabled()
        if (!enable) {
            return
        }
        // A first run has no stored value and starts at Initial. After a restart at stage 1 the
        // link is not fetched again.
        val curAttributeState = MayaKevaProvider.getNormalKeva().getInt(
            fbAttributeStateKey,
            AttributionStage.Initial.value
        )
        dispatchStage(context, curAttributeState)
    }

    private fun dispatchStage(context: Context, attributeState: Int) {
        // Stored values other than 0 and 1 fall through and do nothing.
        if (attributeState == AttributionStage.Initial.value) {
            // 先获取applink信息
            fetchDeferredLink(context)
        } else if (attributeState == AttributionStage.RetrieveAppLink.value) {
            // 根据applink 拿取渠道信息并上报
            loadStoredLink(context)
        }
    }

    // ------------------------------------------------------------------------
    // Step-1 拉 Deferred Applink
    // ------------------------------------------------------------------------

    private fun fetchDeferredLink(context: Context) {
        AppLinkData.fetchDeferredAppLinkData(context, object : AppLinkData.CompletionHandler {
            override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                // With no link, only the end flag is set; the stage stays at Initial, so the next
                // start fetches again.
                if (appLinkData == null || appLinkData.targetUri == null) {
                    MayaKevaProvider.getNormalKeva().putBoolean(fbAttributeEndKey, true)
                    return
                }
                // The stage and URI are saved before continuing in the same process, so a later
                // process can resume at step two.
                MayaKevaProvider.getNormalKeva().putInt(fbAttributeStateKey, AttributionStage.RetrieveAppLink.value)
                MayaKevaProvider.getNormalKeva().putString(
                    fbAttributeAppLinksKey,
                    if (appLinkData.targetUri != null) appLinkData.targetUri.toString() else ""
                )
                // Continues at once with the value just stored instead of waiting for the next
                // start.
                dispatchStage(context, AttributionStage.RetrieveAppLink.value)
            }
        })
    }

    // ------------------------------------------------------------------------
    // Step-2 读持久化 applinks → 等 device_id → 上报
    // ------------------------------------------------------------------------

    @Synchronized
    private fun loadStoredLink(context: Context) {
        // A missing key reads as "", and that value is still passed on to handleLink.
        val appLinks = MayaKevaProvider.getNormalKeva().getString(fbAttributeAppLinksKey, "")
        var deviceID = a_2.l()
        if (TextUtils.isEmpty(deviceID)) {
            // AppLog deviceID 还未就绪。
            val appLogConfig = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppLogInitService;", AppLogConfig::class.java)
            // If the AppLogConfig service is absent, no listener is set and the link is not handed
            // off in this run.
            appLogConfig?.setListener(object : a_2.f {
                // Only the no-argument callback reads the id again and continues; an id that is
                // still empty drops the handoff.
                override fun a() {
                    deviceID = a_2.l()
                    if (TextUtils.isEmpty(deviceID)) return
                    handleLink(context, appLinks)
                }
                override fun a(jsonObject: JSONObject?) {}
                override fun a(state: Boolean) {}
            })
        } else {
            handleLink(context, appLinks)
        }
    }

    private fun handleLink(context: Context,appLinks:String) {
        // 本进程只跑一次。
        if (facebookSent) return
        // The flag is set before the region callback is registered, so later calls in this process
        // return early even if the handoff never happens.
        facebookSent = true
        // The !! throws if no region service exists. The link is handed over inside
        // onRegionChanged, once for every time that callback runs.
        ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)!!.addCallback(
            object : RegionCallback{
                override fun onRegionChanged() {
                    // If IFBAttributeService is missing, the ?. call drops the link without error.
                    ServiceLocator.getService("Lcom/welbeno/android/business/ug/IFBAttributeService;", IFBAttributeService::class.java)?.handleLink(context,appLinks)
                }
            }
        )
    }
}
