/*
 * Gives activities a base context localized by a locale service found through ServiceLocator,
 * wrapped in a theme wrapper that forces the localized configuration. After attaching, it compares
 * the activity's locale with the application context and asks the service to update the
 * application context when the languages differ. When no service is found, the unmodified base
 * context is attached.
 */
package com.welbeno.android.common.app

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import com.welbeno.android.common.language.LocaleManager
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale

abstract class BaseLocaleActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        var context = if (newBase == null) {
            null
        } else {
            // getService may return null, and the safe calls then leave locale and
            // localizedContext null.
            val localeService = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java)
            val locale = localeService?.getAppLocale()
            // If a service is present but getAppLocale returns null, the !! throws a
            // NullPointerException.
            val localizedContext = localeService?.createLocalizedContext(newBase, locale!!)
            // A missing locale service leaves localizedContext null, and createThemedContext then
            // returns null, so super receives the original base context.
            localizedContext.createThemedContext() ?: newBase
        }
        super.attachBaseContext(context)
        // Read after super so it reflects the configuration of the context actually attached.
        val locale = resources.configuration.locale

        syncAppLocale(locale)
    }

    /**
     * 应用Context的语言与当前不同时，更新应用Context的locale
     */
    private fun syncAppLocale(locale: Locale) {
        // Only the language is compared, so "en-US" against "en-GB" triggers no update.
        if (applicationContext.resources.configuration.locale.language != locale.language) {
            val localeService = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java)

            localeService?.updateContext(applicationContext, locale)
        }
    }

    private fun Context?.createThemedContext(): ContextThemeWrapper? {
        val context = this ?: return null
        // The localized context serves both as the configuration source and as the wrapper's base.
        return ConfigOverrideThemeWrapper(
            context.resources.configuration,
            context,
            context,
            R.style.Theme_AppCompat_Empty
        )
    }

    class ConfigOverrideThemeWrapper constructor(
        private val configuration: Configuration,
        private val context: Context,
        baseContext: Context?,
        themeResId: Int
    ) : ContextThemeWrapper(baseContext, themeResId) {
        /**
         * setTo copies the captured localized configuration over whatever override AppCompat
         * passes in, so the wrapper's resources keep that locale.
         */
        override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
            overrideConfiguration?.setTo(configuration)
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }
}
