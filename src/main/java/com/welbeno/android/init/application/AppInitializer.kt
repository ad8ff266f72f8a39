/*
 * At startup, gets a cookie and the UI language through the service locator and loads typefaces in
 * a fixed order: the Nunito set, the set for the UI language, and the set for the "NovelReader"
 * scene. Only the cookie lookup uses a safe call, so a missing cookie service gives a null cookie
 * to both later loads.
 */
package com.welbeno.android.init.application

import android.app.Application
import android.content.Context
import com.welbeno.android.common.app2.WebHost
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.ui.textview.TypefaceManager
import my.maya.android.sdk.service_seek.ServiceLocator

open class AppInitializer : com.welbeno.android.common.ui.AppInitializer {
    override fun onInit(application: Application) {
        val cookie = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IGeckoService;",
            WebHost::class.java
        )?.getCookie(application)

        val uiLanguage = ServiceLocator.getService(
            "Lcom/welbeno/android/common/locale/ILocaleService;",
            LocaleManager::class.java
        ).getUiLanguage()

        (application as? Context)?.let { context ->
            TypefaceManager.apply {
                loadNunitoTypefaces(context)
                loadLanguageTypefaces(context, uiLanguage, cookie)
                loadSceneTypefaces("NovelReader", cookie)
            }
        }
    }
}
