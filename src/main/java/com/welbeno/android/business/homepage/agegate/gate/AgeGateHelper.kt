/*
 * Shows the privacy dialog in its age-gate mode, with the constructor flag set to true, and
 * handles both answers. Confirming runs the caller's callback, stores the gate as passed with the
 * ADULT age range in the normal Keva store, and asks the profile region service to refresh.
 * Cancelling sends a click event and ends the app's process. Tracking events wait in runWhenReady
 * until AppLogHelper reports a device id, and retries are posted on PrivacyGate's main-thread
 * handler.
 */
package com.welbeno.android.business.homepage.agegate.gate

import android.app.Activity
import android.os.Process
import com.bytedance.common.utility.StringUtils
import com.welbeno.android.business.homepage.agegate.dialog.AgeGateListener
import com.welbeno.android.business.homepage.agegate.dialog.PrivacyDialog
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.ageGate.AgeGroup
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.ss.android.common.applog.AppLogHelper
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

object AgeGateHelper {

    fun show(activity: Activity, callback: () -> Unit) {
        val privacyDialog = PrivacyDialog(activity, true)
        privacyDialog.listener = object : AgeGateListener {
            override fun onCancel() {
                TrackNodeHelper.trackEvent(object : TrackNode {
                    override fun onTrack(params: TrackParams) {
                        params.put("popup_type", "privacy")
                        params.put("clicked_content", "cancel")
                    }
                }, "age_gate_click")
                // The cancel click is sent before this call because killing the app's own process
                // ends everything after it.
                Process.killProcess(Process.myPid())
            }

            override fun onConfirm() {
                // The callback runs before the Keva writes and the region refresh below, so
                // anything it reads at once still sees the earlier stored values.
                callback()
                MayaKevaProvider.getNormalKeva().putBoolean("key_age_gate", true)
                MayaKevaProvider.getNormalKeva().putInt("key_age_range", AgeGroup.ADULT.value)
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/profile/api/IProfileService;",
                    RegionOptions::class.java
                ).refresh()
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
            }
        }

        privacyDialog.show()
        runWhenReady {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "privacy")
                }
            }, "age_gate_show")
        }
    }

    // 设备 id 为空时每秒重试一次，直到可上报
    private fun runWhenReady(action: () -> Unit) {
        // An empty device id re-posts this check after 1000 ms, with no limit on retries; for
        // example, an id that appears 2.5 s in is first seen on the third retry, so the action
        // runs about 3 s after the first call.
        val userVisibleHintInit = StringUtils.isEmpty(AppLogHelper.getDeviceId())
        if (!userVisibleHintInit) {
            action()
        } else {
            PrivacyGate.getHandler().postDelayed({
                runWhenReady(action)
            }, 1000)
        }
    }

}
