/*
 * Implements AppConfig over a settings storage, serving the single flag
 * shield_finalize_timeout_exception and refreshing it from settings data. Each read first passes
 * the key to mExposedManager.a, sends a log exception through IEnsure when a_2.c(key) is true,
 * then takes the value from mStorage with a default of true. updateSettings, when handed no data,
 * may reload it through f.a(...).a("") depending on the version stored in sp, then copies the flag
 * into mStorage and records entity.c() in sp. mExposedManager and iEnsure are resolved once at
 * construction.
 */
package com.welbeno.android.app

import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `AppConfig$$Impl`(private var mStorage: com.bytedance.news.common.settings.api.h?): AppConfig {
    companion object {
        /**
         * Compared with the number stored under app_config_com.welbeno.android.app.AppConfig; a
         * stored value other than 217680806 sends updateSettings into its reload branch.
         */
        private const val VERSION = 217680806
        private val GSON = Gson()
    }
    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mInstanceCreator: com.bytedance.news.common.settings.a.d = object : com.bytedance.news.common.settings.a.d {
        override fun <T> a(c: Class<T>?): T? {
            return null
        }
    }
    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2
    /**
     * Nullable, and every use goes through ?., so reporting is skipped when no IEnsure is found.
     */
    private var iEnsure: IEnsure?

    override fun shieldFinalizeTimeoutException(): Boolean {
        mExposedManager.a("shield_finalize_timeout_exception")
        if (com.bytedance.news.common.settings.api.b.a_2.c("shield_finalize_timeout_exception")) {
            iEnsure?.reportLogException(Throwable(), "get settings key = shield_finalize_timeout_exception time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().getName())
        }

        // A null storage, or d returning false for the key, yields true; only when d returns true
        // is c(key) returned.
        var autoImplValue = mStorage?.let {
            if (it.d("shield_finalize_timeout_exception")) {
                it.c("shield_finalize_timeout_exception")
            } else {
                true
            }
        } ?: true

        return autoImplValue
    }

    override fun updateSettings(settingsData: com.bytedance.news.common.settings.api.e?) {
        var settingsEntity = settingsData
        var sp = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())

        // Only a null argument triggers the local lookup below; non-null data goes straight to
        // being applied.
        if (settingsEntity == null) {
            val theVersion = sp.c("app_config_com.welbeno.android.app.AppConfig")
            // Version mismatch: data is reloaded and VERSION written back. When a_2.b() is true
            // the write happens only for non-null json, otherwise unconditionally; if that throws,
            // the write is retried for non-null json and the error reported.
            if (VERSION != theVersion) {
                var json = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                settingsEntity = json
                try {
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        json?.let {
                            sp.a("app_config_com.welbeno.android.app.AppConfig", VERSION)
                        }
                    } else {
                        sp.a("app_config_com.welbeno.android.app.AppConfig", VERSION)
                    }
                } catch (error: Throwable) {
                    json?.let {
                        sp.a("app_config_com.welbeno.android.app.AppConfig", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(error, "isUseOneSpForAppSettingsStatic error")
                } 
            } else {
                // Same version: the two-argument sp.c decides on a reload; otherwise, when a_2.b()
                // holds and sp.e(key) is false, data is reloaded and sp.d(key) called, with any
                // exception reported rather than thrown.
                if (sp.c("app_config_com.welbeno.android.app.AppConfig", "")) {
                    settingsEntity = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (settingsEntity == null && com.bytedance.news.common.settings.api.b.a_2.b() && !sp.e("app_config_com.welbeno.android.app.AppConfig")) {
                            settingsEntity = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                            sp.d("app_config_com.welbeno.android.app.AppConfig")
                        }
                    } catch (error2: Throwable) {
                        iEnsure?.ensureNotReachHere(error2, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        // Nothing is applied when no entity was obtained or mStorage is null; the flag is copied
        // only if the JSON has its key, then storage.a() runs and entity.c() is saved under the
        // same sp key.
        settingsEntity?.let { entity ->
            mStorage?.let { storage ->
                //取出本地序列化结果，恢复结果
                val json = entity.a()
                json?.let {
                    if (it.has("shield_finalize_timeout_exception")) {
                        storage.a(
                            "shield_finalize_timeout_exception",
                            com.bytedance.news.common.settings.a.e.a(it, "shield_finalize_timeout_exception")
                        )
                    }
                }
                storage.a()
                sp.b("app_config_com.welbeno.android.app.AppConfig", entity.c())
            } ?: run {
            }
        }

    }

    init {
        // Assigned once here, so every later settings call shares these instances.
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }
}
