package com.welbeno.android.business.usergrowth

import android.content.Context
import android.text.TextUtils
import com.welbeno.android.common.appservice.IAppLogInitService
import com.welbeno.android.common.region.IRegionService
import com.welbeno.android.common.region.RegionCallback
import com.facebook.applinks.AppLinkData
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.DeviceIdHelper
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
        // Throws if IFBAttributeService is not registered. When it is disabled, there is no fetch
        // and no state change.
        val enable = ServiceLocator.service<IFBAttributeService>()!!.isEnabled()
        if (!enable) {
            return
        }
        // The stage survives restarts, so a link fetched earlier is reported without fetching
        // again.
        val curAttributeState = MayaKevaProvider.getSpKeva().getInt(
            fbAttributeStateKey,
            AttributionStage.Initial.value
        )
        dispatchStage(context, curAttributeState)
    }

    private fun dispatchStage(context: Context, attributeState: Int) {
        // Any other stored value, including RetrieveAttributeInfo, does nothing.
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
                // With no link, only the end flag is set. The stage stays Initial, so the next
                // start fetches again.
                if (appLinkData == null || appLinkData.a() == null) {
                    MayaKevaProvider.getSpKeva().putBoolean(fbAttributeEndKey, true)
                    return
                }
                // The stage and link are persisted before dispatching, so a later start resumes at
                // step 2 from storage.
                MayaKevaProvider.getSpKeva().putInt(fbAttributeStateKey, AttributionStage.RetrieveAppLink.value)
                MayaKevaProvider.getSpKeva().putString(
                    fbAttributeAppLinksKey,
                    if (appLinkData.a() != null) appLinkData.a().toString() else ""
                )
                dispatchStage(context, AttributionStage.RetrieveAppLink.value)
            }
        })
    }

    // ------------------------------------------------------------------------
    // Step-2 读持久化 applinks → 等 device_id → 上报
    // ------------------------------------------------------------------------

    @Synchronized
    private fun loadStoredLink(context: Context) {
        // Empty string if nothing was stored.
        val appLinks = MayaKevaProvider.getSpKeva().getString(fbAttributeAppLinksKey, "")
        var deviceID = DeviceIdHelper.getDeviceId()
        if (TextUtils.isEmpty(deviceID)) {
            // AppLog deviceID 还未就绪。
            val appLogConfig = ServiceLocator.service<IAppLogInitService>()
            appLogConfig?.setListener(object : AppLog.InitListener {
                override fun onAppLogReady() {
                    deviceID = DeviceIdHelper.getDeviceId()
                    // If the id is still empty once AppLog is ready, nothing is sent here and the
                    // stored stage is left as is.
                    if (TextUtils.isEmpty(deviceID)) return
                    handleLink(context, appLinks)
                }
                override fun onAppLogEvent(jsonObject: JSONObject?) {}
                override fun onAppLogState(state: Boolean) {}
            })
        } else {
            handleLink(context, appLinks)
        }
    }

    private fun handleLink(context: Context,appLinks:String) {
        // 本进程只跑一次。
        if (facebookSent) return
        facebookSent = true
        ServiceLocator.service<IRegionService>()!!.addCallback(
            object : RegionCallback{
                override fun onRegionChanged() {
                    // The report itself runs when the region callback fires, not at this point.
                    ServiceLocator.service<IFBAttributeService>()?.handleLink(context,appLinks)
                }
            }
        )
    }
}
