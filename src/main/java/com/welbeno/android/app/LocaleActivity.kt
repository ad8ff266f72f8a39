/*
 * Application base that, in the main process only, swaps the attached base context for one
 * localized to the app locale and listens for locale changes. On a change it finishes every
 * activity on the stack except those of the home tab class. When asked to restart, it opens a
 * fresh home tab in a new, cleared task and finishes the old tab instance.
 */
package com.welbeno.android.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.init.context.ContextInitializer
import java.util.Locale

open class LocaleActivity : BaseApplication2(), LocaleManager.LocaleListener {
    override fun attachBaseContext(base: Context) {
        ContextInitializer.init(base)
        // The stored result also gates onConfigurationChanged, so both paths agree on whether
        // locale handling is active.
        isMainProcess = com.ss.android.common.util.i.b(base)
        // Outside the main process the base context is attached unchanged and no locale listener is
        // added.
        if (isMainProcess) {
            val localeService = my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/common/locale/ILocaleService;",
                LocaleManager::class.java
            )
            localeService.init(base)
            val localizedContext =
                localeService.createLocalizedContext(base, localeService.getAppLocale())
            // A null localized context falls back to the unchanged base.
            val context = localizedContext ?: base
            super.attachBaseContext(context)
            // Registered only after super.attachBaseContext, once the base context is in place.
            localeService.addListener(this)
        } else {
            super.attachBaseContext(base)
        }
    }

    /**
     * A system configuration change is forwarded to the locale service only in the main process.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isMainProcess) {
            my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/common/locale/ILocaleService;",
                LocaleManager::class.java
            ).setLocale(this, newConfig.locale)
        }
    }

    override fun onLocaleChanged(appLocale: Locale, restart: Boolean) {
        val tabClass = my.maya.android.sdk.service_seek.ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
            HomeTabController::class.java
        ).getTabClass()
        var tab: Activity? = null
        val activities = ActivityStack.getActivities()
        // Matching is by exact class, so subclasses of the tab class are finished too; if several
        // tab instances exist, tab ends up holding the last one iterated.
        activities.iterator().forEach { activity ->
            if (activity.javaClass != tabClass) {
                activity.finish()
            } else {
                tab = activity
            }
        }
        // Without restart, the surviving tab activity is left running as it is.
        if (restart) {
            val intent = Intent(getContext(), tabClass)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            getContext().startActivity(intent)
            if (tab != null) {
                tab?.finish()
            }
        }
    }
}
