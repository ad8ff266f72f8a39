/*
 * Backs the settings_config entry with a storage, a parsed-object cache and a version store.
 * getSettingsConfig marks the key exposed and returns the cached model; otherwise it parses the
 * stored JSON string or falls back to an empty model, caching any non-null result. updateSettings
 * takes new settings data, or, when given null, pulls data from LocalSettingsCache depending on
 * the recorded version and migration state. It then writes the settings_config string into storage
 * and drops the cached model, so the next read parses the new value. Parse failures are reported
 * through IEnsure rather than thrown.
 */
package com.welbeno.android.business.profile.settings.model

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.Storage
import com.bytedance.news.common.settings.api.exposure.ExposedManager
import com.bytedance.news.common.settings.internal.GlobalConfig
import com.bytedance.news.common.settings.internal.InstanceCache
import com.bytedance.news.common.settings.internal.InstanceCreator
import com.bytedance.news.common.settings.internal.LocalSettingsCache
import com.bytedance.news.common.settings.internal.SettingsVersionStore
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `DorteriaSettingsConfig$$Impl`(storage: Storage?) : DorteriaSettingsConfig {
    private val mStorage = storage

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Holds parsed models by key. An entry lives until updateSettings writes a new string for that
     * key.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    private val mExposedManager =
        ExposedManager.getInstance(GlobalConfig.getContext())
    /**
     * Optional reporting service; every report call is skipped when it is not registered.
     */
    private val iEnsure: IEnsure? = ServiceManager.getService(IEnsure::class.java)

    private val mInstanceCreator = object : InstanceCreator {
        // Factory handed to InstanceCache. It builds a SettingsConfigModel for that class and
        // returns null for any other class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any?> create(clazz: Class<T>): T {
            if (clazz == SettingsConfigModel::class.java) {
                return SettingsConfigModel() as T
            }

            @Suppress("UNCHECKED_CAST")
            return null as T
        }
    }

    /**
     * Returns the same cached instance across calls until updateSettings invalidates it, so
     * callers see new settings only on the first read after an update.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getSettingsConfig(): SettingsConfigModel {
        var obj: Any?

        mExposedManager.markExposed("settings_config")
        // Access reporting is conditional. A fresh Throwable gives IEnsure the caller's stack,
        // together with the time and the thread name.
        if (ExposedManager.needReportAccess("settings_config")) {
            iEnsure?.reportLogException(Throwable(), "get settings key = settings_config time = ${ExposedManager.getTime()} thread name = ${Thread.currentThread().name}")
        }
        if (mCachedSettings.containsKey("settings_config")) {
            obj = mCachedSettings["settings_config"]
            if (obj == null) {
                obj = InstanceCache.obtain(SettingsConfigModel::class.java, mInstanceCreator).createDefault()
                iEnsure?.ensureNotReachHere("value == null settings_config")
            }
        } else {
            // On a cache miss, the stored JSON string is parsed. A malformed string yields an
            // empty model and a report instead of an exception.
            if (mStorage?.contains("settings_config") == true) {
                val str = mStorage.getString("settings_config")
                val gson = InstanceCache.obtain(SettingsConfigModel::class.java, mInstanceCreator)
                try {
                    obj = gson.parseJson(str)
                } catch (e: Exception) {
                    obj = InstanceCache.obtain(SettingsConfigModel::class.java, mInstanceCreator).createDefault()
                    iEnsure?.ensureNotReachHere(
                        e, "gson from json error$str"
                    )
                    e.printStackTrace()
                }
            } else {
                // When nothing is stored yet, for example before any settings update, an empty
                // model is used, and it is cached as well.
                obj = InstanceCache.obtain(SettingsConfigModel::class.java, mInstanceCreator).createDefault()
            }
            if (obj != null) {
                mCachedSettings["settings_config"] = obj
            } else {
                obj = InstanceCache.obtain(SettingsConfigModel::class.java, mInstanceCreator).createDefault()
                iEnsure?.ensureNotReachHere("value == null key = settings_config")
            }
        }

        return obj as SettingsConfigModel
    }

    override fun updateSettings(settingsData: SettingsData?) {
        var settings = settingsData
        val versionStore = SettingsVersionStore.getInstance(GlobalConfig.getContext())
        if (settings == null) {
            // If the stored version equals VERSION, local data is reloaded only when the version
            // store reports that an update is needed, or once for the one-SP migration.
            if (VERSION == versionStore.getVersion("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig")) {
                if (versionStore.needUpdate("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig", "")) {
                    settings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                } else if (settings == null) {
                    try {
                        if (ExposedManager.isUseOneSpForAppSettingsStatic()) {
                            if (!versionStore.isOneSpMigrated("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig")) {
                                settings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                                // Marking the key means local data is re-read for migration at
                                // most once per key.
                                versionStore.markOneSpMigrated("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig")
                            }
                        }
                    } catch (throwable: Throwable) {
                        iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else {
                // If the recorded version differs from VERSION, local data is reloaded and VERSION
                // is recorded, so later null calls take the branch above. In one-SP mode the
                // version is recorded only when local data was found, so an empty load is retried
                // next time.
                settings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                try {
                    if (ExposedManager.isUseOneSpForAppSettingsStatic()) {
                        if (settings != null) {
                            versionStore.setVersion("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig", VERSION)
                        }
                    } else {
                        versionStore.setVersion("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig", VERSION)
                    }
                } catch (throwable: Throwable) {
                    if (settings != null) {
                        versionStore.setVersion("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        // Only a present settings_config key overwrites storage and clears the cached model. Other
        // updates still apply the storage and save the token.
        if (settings != null && mStorage != null) {
            val json = settings.getAppSettings()
            if (json != null && json.has("settings_config")) {
                mStorage.putString("settings_config", json.optString("settings_config"))
                mCachedSettings.remove("settings_config")
            }
            mStorage.apply()
            versionStore.setToken("settings_config_com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig", settings.getToken())
        } else if (settings != null) {
            val storage = mStorage
        }
    }

    companion object {
        private const val VERSION = -1247123746

        private val GSON = Gson()
    }
}
