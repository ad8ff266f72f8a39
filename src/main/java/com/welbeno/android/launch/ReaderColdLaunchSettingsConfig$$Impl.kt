/*
 * Implements the reader_cold_launch settings over a Storage. getSettingsConfig returns the model
 * cached in memory. On a cache miss it parses the stored string through the model's fromJson, uses
 * a default model if parsing fails or nothing is stored, caches the result and returns it.
 * updateSettings applies either the given data or local cached data, chosen through a stored
 * version and migration flags. It then writes the raw value to storage, drops the cached model so
 * the next read parses again, and saves the settings token. Each read also marks the key as
 * exposed and may log an access report.
 */
package com.welbeno.android.launch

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

class `ReaderColdLaunchSettingsConfig$$Impl`(private val mStorage: Storage?) :
    ReaderColdLaunchSettingsConfig {

    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Parsed model per key. updateSettings removes the entry whenever it stores a new raw value.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Supplies instances to InstanceCache and knows only the model class; any other class gets
     * null.
     */
    private val mInstanceCreator = object : InstanceCreator {

        @Suppress("UNCHECKED_CAST")
        override fun <T> create(settingsClass: Class<T>): T? {
            if (settingsClass == ReaderColdLaunchModel::class.java) {
                return ReaderColdLaunchModel() as T
            }
            return null
        }
    }
    private val mExposedManager =
        ExposedManager.getInstance(GlobalConfig.getContext())
    /**
     * May be null, so every report goes through a safe call.
     */
    private val iEnsure = ServiceManager.getService(IEnsure::class.java)

    override fun getSettingsConfig(): ReaderColdLaunchModel {
        mExposedManager.markExposed("reader_cold_launch")
        // The new Throwable only captures the caller's stack for the access report.
        if (ExposedManager.needReportAccess("reader_cold_launch")) {
            iEnsure?.reportLogException(
                Throwable(),
                "get settings key = reader_cold_launch" + " time = " + ExposedManager.getTime() + " thread name = " + Thread.currentThread().name
            )
        }

        var result: ReaderColdLaunchModel?
        if (mCachedSettings.containsKey("reader_cold_launch")) {
            // updateSettings on another thread can remove the entry between containsKey and get.
            // In that case get returns null and a default model is returned without being cached.
            result = mCachedSettings["reader_cold_launch"] as ReaderColdLaunchModel?
            if (result == null) {
                result = InstanceCache.obtain(ReaderColdLaunchModel::class.java, mInstanceCreator).createDefault()
                iEnsure?.ensureNotReachHere("value == null reader_cold_launch")
            }
        } else {
            if (mStorage != null && mStorage.contains("reader_cold_launch")) {
                val raw = mStorage.getString("reader_cold_launch")
                // The cached instance only acts as the parser, and fromJson returns a new model.
                val gsonParser = InstanceCache.obtain(ReaderColdLaunchModel::class.java, mInstanceCreator)
                result = try {
                    gsonParser.fromJson(raw)
                } catch (e: Exception) {
                    val fallback = InstanceCache.obtain(ReaderColdLaunchModel::class.java, mInstanceCreator).createDefault()
                    iEnsure?.ensureNotReachHere(e, "gson from json error" + raw)
                    e.printStackTrace()
                    fallback
                }
            } else {
                // With no storage or no stored key, the default model (showContinueReadView 0) is
                // cached. It stays cached until updateSettings stores a reader_cold_launch value
                // and clears it.
                result = InstanceCache.obtain(ReaderColdLaunchModel::class.java, mInstanceCreator).createDefault()
            }
            if (result != null) {
                mCachedSettings["reader_cold_launch"] = result
            } else {
                result = InstanceCache.obtain(ReaderColdLaunchModel::class.java, mInstanceCreator).createDefault()
                iEnsure?.ensureNotReachHere("value == null key = reader_cold_launch")
            }
        }
        return result
    }

    override fun updateSettings(settings: SettingsData?) {
        // Keeps the version, one-sp migration flag and token per key-and-interface id, and each is
        // used below.
        val spStore = SettingsVersionStore.getInstance(GlobalConfig.getContext())
        var effectiveSettings: SettingsData? = settings

        // A null argument means no fresh data, so local cached settings data may be substituted in
        // three cases.
        if (effectiveSettings == null) {
            // A version mismatch loads the local data and records the current version. In one-sp
            // mode the version is recorded only when local data existed, so an empty cache is
            // tried again on the next call.
            if (472011762 != spStore.getVersion("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig")) {
                effectiveSettings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                try {
                    if (ExposedManager.isUseOneSpForAppSettingsStatic()) {
                        if (effectiveSettings != null) {
                            spStore.setVersion("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig", 472011762)
                        }
                    } else {
                        spStore.setVersion("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig", 472011762)
                    }
                } catch (t: Throwable) {
                    // If the mode check throws, the version is still recorded when data was found,
                    // and the error is reported.
                    if (effectiveSettings != null) {
                        spStore.setVersion("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig", 472011762)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (spStore.needUpdate("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig", "")) {
                // When the store reports that this key needs an update, local data is loaded and
                // the version is left as it is.
                effectiveSettings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
            } else {
                try {
                    // In one-sp mode the local data is loaded once per key, then marked as
                    // migrated so later calls skip this.
                    if (effectiveSettings == null && ExposedManager.isUseOneSpForAppSettingsStatic()
                        && !spStore.isOneSpMigrated("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig")
                    ) {
                        effectiveSettings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                        spStore.markOneSpMigrated("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig")
                    }
                } catch (t: Throwable) {
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }

        // Nothing is written when there is no data or no storage.
        if (effectiveSettings == null || mStorage == null) {
            if (effectiveSettings != null) return
        } else {
            val json = effectiveSettings.getAppSettings()
            // Only data that contains the key replaces the stored value and drops the cached
            // model. Data without it leaves both as they were, but storage is still applied and
            // the token still saved.
            if (json != null && json.has("reader_cold_launch")) {
                mStorage.putString("reader_cold_launch", json.optString("reader_cold_launch"))
                mCachedSettings.remove("reader_cold_launch")
            }
            mStorage.apply()
            spStore.setToken("reader_cold_launch_com.welbeno.android.launch.ReaderColdLaunchSettingsConfig", effectiveSettings.getToken())
            return
        }
    }

    companion object {
        private val GSON = Gson()
        private const val VERSION = 472011762
    }
}
