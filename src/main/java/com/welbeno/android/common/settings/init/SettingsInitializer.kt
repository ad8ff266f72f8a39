/*
 * Starts a settings update through e.a once x.a returns a device id. If the id is empty at call
 * time, a listener is registered on the app-log init service instead. Its no-argument callback
 * checks the id again and starts the update only if the id is then non-empty.
 */
package com.welbeno.android.common.settings.init

import android.text.TextUtils
import com.bytedance.news.common.settings.e
import com.welbeno.android.common.app2.AppLogConfig
import com.ss.android.common.applog.a_2
import com.ss.android.common.applog.x
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

object SettingsInitializer {
    fun initSettings(updateNow: Boolean) {
        var did = x.a()
        if (TextUtils.isEmpty(did)) {
            // Wait for the device id before updating the settings
            ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppLogInitService;", AppLogConfig::class.java).setListener(object : a_2.f {
                // The two callbacks that take arguments ignore them and do nothing.
                override fun a(json: JSONObject?) {
                }

                override fun a(value: Boolean) {}

                // Reads the id again here; if it is still empty, this call does nothing.
                override fun a() {
                    did = x.a()
                    if (!TextUtils.isEmpty(did)) {
                        e.a(updateNow)
                    }
                }
            })

        } else {
            e.a(updateNow)
        }
    }
}
