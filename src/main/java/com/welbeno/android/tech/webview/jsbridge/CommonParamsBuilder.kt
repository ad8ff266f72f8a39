/*
 * Builds a map of session, device and app parameters as strings. The values come from the login
 * and app-info services, from Build fields, and from helper calls. Some keys are added only when
 * m.a returns false for their value, so the set of keys can vary from one call to the next.
 */
package com.welbeno.android.tech.webview.jsbridge

import android.os.Build

import com.bytedance.common.utility.m
import com.bytedance.common.utility.n
import com.welbeno.android.LoginService
import com.welbeno.android.common.app2.AppInfoProvider
import com.ss.android.common.applog.a_2
import com.ss.android.common.applog.x
import com.ss.android.common.util.e

import my.maya.android.sdk.service_seek.ServiceLocator

object CommonParamsBuilder {
    @JvmStatic
    fun buildCommonParams(): MutableMap<String, String?> {
        // A LinkedHashMap keeps insertion order, so the keys come out in the order they are put
        // below.
        val map: MutableMap<String, String?> = LinkedHashMap()
        val infoService = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider::class.java)
        // The map allows null values, so sid is stored even when sessionToken is null.
        map.put("sid", ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).sessionToken)
        map.put("channel", infoService.getChannel())
        map.put("device_platform", "android")
        map.put("device_type", Build.MODEL)
        try {
            var osVersion: String? = Build.VERSION.RELEASE
            // A release string longer than 10 characters is cut to its first 10; for example, a
            // 14-character value keeps only characters 0 to 9.
            if (osVersion != null && osVersion.length > 10) {
                osVersion = osVersion.substring(0, 10)
            }
            map.put("os_version", osVersion)
        } catch (unused: Exception) {
        }
        map.put("version_code", infoService.getVersionCode().toString() + "")
        map.put("update_version_code", infoService.getUpdateVersionCode().toString() + "")
        map.put("install_id", x.c())
        map.put("app_name", infoService.getAppName() + "")
        map.put("app_id", infoService.getAid().toString() + "")
        val ids: MutableMap<String, String> = HashMap()
        // After a_2.a is given the empty ids map, only its openudid entry is read.
        a_2.a(ids)
        val openUdid = ids["openudid"]
        // openudid, ac and resolution are each added only when m.a returns false for the value, so
        // any of them may be missing.
        if (!m.a(openUdid)) {
            map.put("openudid", openUdid)
        }
        val ac = e.c(infoService.getContext())
        if (!m.a(ac)) {
            map.put("ac", ac)
        }
        val resolution = n.c(infoService.getContext())
        if (!m.a(resolution)) {
            map.put("resolution", resolution)
        }
        // __time is the current epoch time in milliseconds, so two calls produce different maps.
        map.put("__time", System.currentTimeMillis().toString() + "")
        return map
    }
}
