/*
 * Applies a Locale to Android resources in two ways: by mutating a context's own Resources
 * configuration in place, or by building a new context from a copied configuration. wrapLocale
 * picks between them by API level, and LocaleManagerImpl uses the in-place path when the app
 * language changes.
 */
package com.welbeno.android.common.language

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import java.util.Locale

object LocaleContextUtils {

    @Suppress("DEPRECATION")
    fun wrapLocale(context: Context?, locale: Locale): Context? {
        var contextWrapper = context
        if (context == null) {
            return null
        }
        // From API 24 the caller gets a new context and the original is untouched; below that, the
        // original context's resources are changed and the same context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contextWrapper = createConfigurationContext(context, locale)
        } else {
            updateContextLocale(context, locale)
        }
        return contextWrapper
    }

    /**
     * 更新上下文以使用传入的语言
     */
    @Suppress("DEPRECATION")
    fun updateContextLocale(ctx: Context, locale: Locale): Context {
        val res = ctx.resources
        val config = res.configuration
        config.setLocale(locale)
        val dm = ctx.resources.displayMetrics
        ctx.resources.updateConfiguration(config, dm)
        return ctx
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun createConfigurationContext(context: Context, locale: Locale): Context {
        val override = Configuration(context.resources.configuration)
        override.setLocale(locale)
        return context.createConfigurationContext(override)
    }

    //获取Resource
    @Suppress("DEPRECATION")
    fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
        var conf = context.resources.configuration
        // Copying first keeps the given context's configuration unchanged.
        conf = Configuration(conf)
        conf.setLocale(desiredLocale)
        val localizedContext = context.createConfigurationContext(conf)
        return localizedContext.resources
    }
}
