/*
 * Supplies the settings library with a b_2 config and a d lazy config that carries the app's
 * update version code. The first call to getConfig builds the config from several parts: the
 * application context, a CtxInfoSettingsListener, a SettingsFetcher, the shared IO executor, the
 * value of l.a for the context, and an EmptySettingsCallback. It then stores the result in a
 * field.
 */
package com.welbeno.android.common.settings.init

import android.content.Context
import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.news.common.settings.a.l
import com.bytedance.news.common.settings.b_2
import com.bytedance.news.common.settings.d
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.utils.thread.IoExecutorHolder

class SettingsConfigProviderImpl : SettingsConfigProvider {

    private var config: b_2? = null

    private lateinit var settingsAbVersionService: CtxInfoSettingsListener

    override fun getConfig(): b_2 {
        // The config is built only when none is stored, so later calls return the same instance.
        if (config == null) {
            settingsAbVersionService = CtxInfoSettingsListener()
            val context: Context = BaseApplication2.inst
            config = b_2.a_2()
                    .a(context)
                    .a(settingsAbVersionService)
                    .a(SettingsFetcher(context))
                    .a(IoExecutorHolder.ioExecutor)
                    .a(l.a(context))
                    .a(EmptySettingsCallback())
                    .c(true)
                    .b(true)
                    .a()
        }
        return config!!
    }

    override fun getLazyConfig(): d {
        // Falls back to "0" when reading the update version code throws, so a lazy config is still
        // returned.
        var updateVersionCode = "0"
        try {
            updateVersionCode = BaseApplication2.inst.updateVersionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return d.a_2()
                .a(updateVersionCode)
                .a()
    }
}
