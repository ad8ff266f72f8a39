/*
 * Shows the privacy dialog in its plain privacy mode, with the constructor flag set to false, and
 * records the user's answer. On confirm it runs the caller's callback, schedules the click
 * tracking, stores key_age_gate and key_privacy_confirmed in the normal Keva store, and then asks
 * the home page service to refresh the age range. On cancel it sends a click event and kills the
 * process. The main-looper Handler here also drives AgeGateHelper's retry loop through getHandler.
 */
package com.welbeno.android.business.homepage.agegate.gate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.bytedance.common.utility.StringUtils
import com.welbeno.android.business.homepage.agegate.dialog.AgeGateListener
import com.welbeno.android.business.homepage.agegate.dialog.PrivacyDialog
import com.welbeno.android.business.homepage.service.HomeTabController
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.ss.android.common.applog.AppLogHelper
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

object PrivacyGate {

    /**
     * Tied to the main Looper, so every delayed retry runs on the main thread, whatever thread
     * first called runWhenReady.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = mainHandler

    fun show(activity: Activity, callback: () -> Unit) {
        val privacyDialog = PrivacyDialog(activity, false)
        privacyDialog.listener = object : AgeGateListener {
            override fun onCancel() {
                TrackNodeHelper.trackEvent(object : TrackNode {
                    override fun onTrack(params: TrackParams) {
                        params.put("popup_type", "privacy")
                        params.put("clicked_content", "cancel")
                    }
                }, "age_gate_click")
                Process.killProcess(Process.myPid())
            }

            override fun onConfirm() {
                callback()
                // Only the tracking waits for a device id; the Keva writes and the age range
                // refresh below run at once on confirm.
                runWhenReady {
                    TrackNodeHelper.trackEvent(object : TrackNode {
                        override fun onTrack(params: TrackParams) {
                            params.put("popup_type", "privacy")
                            params.put("clicked_content", "agree_and_continue")
                        }
                    }, "age_gate_click")
                    TrackNodeHelper.trackEvent(object : TrackNode {
                        override fun onTrack(params: TrackParams) {
                            params.put("result", "success")
                        }
                    }, "age_gate_click_result")
                }
                // refreshAgeRange is called only after both flags are stored.
                MayaKevaProvider.getNormalKeva().putBoolean("key_age_gate", true)
                MayaKevaProvider.getNormalKeva().putBoolean("key_privacy_confirmed", true)
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                    HomeTabController::class.java
                ).refreshAgeRange()
            }
        }
        // Unlike AgeGateHelper, the show event is scheduled before the dialog is shown, so with a
        // device id already present it is sent before show() runs.
        runWhenReady {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "privacy")
                }
            }, "age_gate_show")
        }
        privacyDialog.show()


    }

    // 设备 id 为空时每秒重试一次，直到可上报
    private fun runWhenReady(action: () -> Unit) {
        val userVisibleHintInit = StringUtils.isEmpty(AppLogHelper.getDeviceId())
        if (!userVisibleHintInit) {
            action()
        } else {
            mainHandler.postDelayed({
                runWhenReady(action)
            }, 1000)
        }
    }

}
