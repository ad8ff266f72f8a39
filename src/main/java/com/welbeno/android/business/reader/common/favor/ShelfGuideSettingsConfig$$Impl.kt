/*
 * Implements ShelfGuideSettingsConfig by serving a ShelfGuideConfig stored under the key
 * "subscribe_optimize_config". A read marks the key as exposed, returns the cached config when
 * there is one, and otherwise parses with Gson the string that storage.a returns. Unlike a
 * default-based reader, the getter returns null when storage.d is false for the key or when
 * parsing fails, and it caches no null. updateSettings chooses settings data by stored version and
 * migration marks, writes the key's JSON into storage, and removes the cached config so the next
 * read parses again.
 */
package com.welbeno.android.business.reader.common.favor

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.h
import com.bytedance.news.common.settings.api.exposure.ExposedManager
import com.bytedance.news.common.settings.internal.GlobalConfig
import com.bytedance.news.common.settings.internal.InstanceCreator
import com.bytedance.news.common.settings.internal.LocalSettingsCache
import com.bytedance.news.common.settings.internal.SettingsVersionStore
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class `ShelfGuideSettingsConfig$$Impl`(mStorage: h?) : ShelfGuideSettingsConfig {

    private val mStickySettings: ConcurrentHashMap<String, Any>
    private val mTransientSettings: ConcurrentHashMap<String, Any>
    /**
     * Maps SETTINGS_KEY_0 to a parsed config. The getter adds the entry only on a non-null parse,
     * and updateSettings removes it on write.
     */
    private val mCachedSettings: ConcurrentHashMap<String, Any>
    /**
     * Returns null for every type, and the getter parses with GSON without using it.
     */
    private val mInstanceCreator: InstanceCreator
    private var mStorage: h? = null
    private val mExposedManager: ExposedManager
    private val iEnsure: IEnsure?

    override val settingsConfig: ShelfGuideConfig?
        get() {
            // Runs on every read, cache hits included.
            mExposedManager.markExposed(SETTINGS_KEY_0)
            if (ExposedManager.needReportAccess(SETTINGS_KEY_0)) {
                iEnsure?.reportLogException(Throwable(), "get settings key = " + SETTINGS_KEY_0
                        + " time = " + ExposedManager.getTime() + " thread name = " + Thread.currentThread().name)
            }

            var value: ShelfGuideConfig? = null

            // A cached config is returned without reading storage.
            if (mCachedSettings.containsKey(SETTINGS_KEY_0)) {
                value = mCachedSettings[SETTINGS_KEY_0] as ShelfGuideConfig?
            } else {
                val storage = mStorage
                if (storage != null && storage.d(SETTINGS_KEY_0)) {
                    var realJson: String? = ""
                    realJson = storage.a(SETTINGS_KEY_0)
                    try {
                        // The TypeToken gives Gson the target type. Gson returns null for a null
                        // input string, which leaves the value null.
                        value = GSON.fromJson(realJson,
                                object : TypeToken<ShelfGuideConfig>() {

                                }.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        value = null
                    }

                } else {
                    value = null
                }

                // Null results are not cached, so each read that finds no value or bad JSON goes
                // to storage again.
                if (value != null) {
                    mCachedSettings[SETTINGS_KEY_0] = value
                }
            }
            return value
        }

    init {
        mStickySettings = ConcurrentHashMap<String, Any>()
        mTransientSettings = ConcurrentHashMap<String, Any>()
        mCachedSettings = ConcurrentHashMap<String, Any>()
        mInstanceCreator = object : InstanceCreator {
            override fun <T> create(type: Class<T>): T? {
                return null
            }
        }
        this.mStorage = mStorage
        mExposedManager = ExposedManager.getInstance(GlobalConfig.getContext())
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }

    override fun updateSettings(settings: SettingsData?) {
        val settingsManager = SettingsVersionStore.getInstance(GlobalConfig.getContext())
        var realSettings = settings
        if (realSettings == null) {
            // This version check follows the same rules as the favor hint implementation. With no
            // settings passed in, local data is loaded when the versions differ, when needUpdate
            // is true, or when a one-sp migration is still pending.
            if (VERSION == settingsManager.getVersion(SETTINGS_KEY_1)) {
                if (settingsManager.needUpdate(SETTINGS_KEY_1, "")) {
                    realSettings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                } else {
                    try {
                        if (realSettings == null && ExposedManager.isUseOneSpForAppSettingsStatic()
                                && !settingsManager.isOneSpMigrated(SETTINGS_KEY_1)) {
                            realSettings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                            settingsManager.markOneSpMigrated(SETTINGS_KEY_1)
                        }
                    } catch (e: Throwable) {
                        iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else {
                realSettings = LocalSettingsCache.getInstance(GlobalConfig.getContext()).getSettingsData("")
                try {
                    // In the one-sp mode, VERSION is recorded only when local data exists.
                    // Otherwise it is always recorded.
                    if (ExposedManager.isUseOneSpForAppSettingsStatic()) {
                        if (realSettings != null) {
                            settingsManager.setVersion(SETTINGS_KEY_1, VERSION)
                        }
                    } else {
                        settingsManager.setVersion(SETTINGS_KEY_1, VERSION)
                    }
                } catch (e: Throwable) {
                    if (realSettings != null) {
                        settingsManager.setVersion(SETTINGS_KEY_1, VERSION)
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }

        var jsonObject: JSONObject? = null

        // With no data or no storage, nothing is written and no token is set.
        if (realSettings == null || mStorage == null) {
            if (realSettings != null) {
                val storage = mStorage
            }
            return
        }
        jsonObject = realSettings!!.getSettingsJson()
        // When the key is missing from the JSON, the previous stored value and the cached config
        // remain in place.
        if (jsonObject != null && jsonObject.has(SETTINGS_KEY_0)) {
            mStorage!!.a(SETTINGS_KEY_0, jsonObject.optString(SETTINGS_KEY_0))
            mCachedSettings.remove(SETTINGS_KEY_0)
        }
        // This runs, and the token is set, even when the key was missing. The token is c() for an
        // e, and an empty string otherwise.
        mStorage!!.a()
        settingsManager.setToken(SETTINGS_KEY_1, (realSettings as? com.bytedance.news.common.settings.api.e)?.c() ?: "")
    }

    companion object {
        /**
         * A stored version different from this number makes an update called without data load
         * local settings.
         */
        private val VERSION = 446368239
        /**
         * Keys the version, the migration mark and the token for this interface. SETTINGS_KEY_0 is
         * the JSON and storage key.
         */
        private val SETTINGS_KEY_1 = "subscribe_optimize_config_" + ShelfGuideSettingsConfig::class.java.name
        private val SETTINGS_KEY_0 = "subscribe_optimize_config"
        private val GSON: Gson = Gson()
    }

}
