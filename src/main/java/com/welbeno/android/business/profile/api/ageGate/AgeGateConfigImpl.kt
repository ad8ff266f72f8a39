/*
 * Backs the age_range_config setting with string storage and a parsed-object cache. getAgeGate
 * parses the stored string into AgeGateConfig2 and caches the result, falling back to defaults.
 * updateSettings writes a new string into storage and drops the cache entry, so the next read
 * parses again. When called without settings, updateSettings uses a stored version number and
 * flags in localStore to decide whether to load settings from the shared store first.
 */
package com.welbeno.android.business.profile.api.ageGate

import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the parsed AgeGateConfig2 in mCachedSettings. updateSettings removes that entry whenever it
 * writes a new age_range_config string.
 */
open class `AgeGateConfig$$Impl`: AgeGateConfig {
    /**
     * A null storage means getAgeGate returns and caches defaults, and updateSettings writes
     * nothing.
     */
    private var mStorage: h? = null
    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Parsed values keyed by setting name; ConcurrentHashMap lets reads and updates come from
     * different threads.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    /**
     * May be null, so every report below goes through ?. and is skipped in that case.
     */
    private var iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)


    constructor(storage: h?) {
        mStorage = storage
    }

    /**
     * Default factory that serves AgeGateConfig2 only. Any other class yields null.
     */
    private val mInstanceCreator: com.bytedance.news.common.settings.a.d = object: com.bytedance.news.common.settings.a.d {
        @Suppress("UNCHECKED_CAST")
        override fun <T> a(clazz: Class<T>): T? {
            if (clazz == AgeGateConfig2::class.java) {
                return AgeGateConfig2() as T
            }
            return null
        }
    }

    /**
     * Never returns null. Every miss or parse failure falls back to a default AgeGateConfig2.
     */
    override fun getAgeGate(): AgeGateConfig2 {
        // Every read of the key is passed to mExposedManager before the value is fetched.
        mExposedManager.a("age_range_config")
        // When this static check on the key is true, a throwable is logged with a time value and
        // the thread name; the read still goes on.
        if (com.bytedance.news.common.settings.api.b.a_2.c("age_range_config")) {
            iEnsure?.reportLogException(Throwable(), "get settings key = age_range_config time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name)
        }
        // ConcurrentHashMap holds no null values, but updateSettings can remove the entry between
        // containsKey and get; get then returns null, and the caller gets a default while the miss
        // is reported.
        val value: AgeGateConfig2 = if (mCachedSettings.containsKey("age_range_config")) {
            mCachedSettings.get("age_range_config") as AgeGateConfig2?
                ?: AgeGateConfig2.createDefault().also {
                    iEnsure?.ensureNotReachHere("value == null age_range_config")
                }
        } else {
            val storage = mStorage
            var value: AgeGateConfig2?
            if (storage != null && storage.d("age_range_config")) {
                val annotation = com.bytedance.news.common.settings.a.c.a(AgeGateConfig2::class.java, mInstanceCreator)
                val stringValue = storage.a("age_range_config")
                try {
                    value = annotation.fromJson(stringValue)
                } catch (e: Exception) {
                    // The default replaces a bad string and is cached below, so that string is not
                    // parsed again until updateSettings removes the entry.
                    value = AgeGateConfig2.createDefault().also {
                        iEnsure?.ensureNotReachHere(e, "gson from json error" + stringValue)
                    }
                    e.printStackTrace()
                }
            } else {
                value = AgeGateConfig2.createDefault()
            }
            // A null parse result is not cached, so the next call parses again; this caller still
            // receives a default.
            if (value != null) {
                mCachedSettings.put("age_range_config", value)
                value
            } else {
                AgeGateConfig2.createDefault().also {
                    iEnsure?.ensureNotReachHere("value == null key = age_range_config")
                }
            }
        }
        return value
    }

    override fun updateSettings(settings: com.bytedance.news.common.settings.api.e?) {
        // A mutable copy, so the null branch can substitute settings loaded from the shared store.
        @Suppress("NAME_SHADOWING") var settings = settings
        val localStore: com.bytedance.news.common.settings.a.h = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        // Without new settings, fall back to locally stored ones when the version changed or a reload is pending
        if (settings == null) {
            run load@ {
                // When the stored version differs from VERSION, settings are loaded and VERSION is
                // recorded. In b() mode this happens only if something was loaded; otherwise it
                // always happens.
                if (VERSION != localStore.c("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig")) {
                    settings = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                    try {
                        if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                            if (settings != null) {
                                localStore.a("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig", VERSION)
                            }
                        } else {
                            localStore.a("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig", VERSION)
                        }
                    } catch (th: Throwable) {
                        // Even after a failure, the version is recorded when settings were
                        // obtained, so the next call with a matching version skips this branch.
                        if (settings != null) {
                            localStore.a("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig", VERSION)
                        }
                        iEnsure?.ensureNotReachHere(th, "isUseOneSpForAppSettingsStatic error")
                    }
                    return@load
                }
                // When localStore's c check on the key with an empty string is true, settings are
                // loaded and no further checks run.
                if (localStore.c("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig", "")) {
                    settings = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                    return@load
                }
                try {
                    if (settings == null) {
                        // In b() mode the load runs when localStore.e is false for the key, and
                        // localStore.d is then called on that key.
                        if (com.bytedance.news.common.settings.api.b.a_2.b() && !localStore.e("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig")) {
                            settings = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                            localStore.d("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig")
                        }
                    }
                } catch (th2: Throwable) {
                    iEnsure?.ensureNotReachHere(th2, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        val storage: h? = mStorage
        // If the JSON lacks the key, storage keeps its old string, but storage.a() and
        // localStore.b still run and record settings.c() for this key.
        if (settings != null && storage != null) {
            val obj: JSONObject? = settings!!.a()
            if (obj != null && obj.has("age_range_config")) {
                storage.a("age_range_config", obj.optString("age_range_config"))
                // Dropping the cached object forces the next getAgeGate to parse the new string;
                // without it readers would keep the old config.
                mCachedSettings.remove("age_range_config")
            }
            storage.a()
            localStore.b("age_range_config_com.welbeno.android.business.profile.api.ageGate.AgeGateConfig", settings!!.c())
        } else if (settings != null) {
            mStorage
        }
    }

    companion object {
        /**
         * Compared with the value localStore holds for this key; a mismatch makes the next
         * updateSettings(null) reload from the shared store.
         */
        private const val VERSION: Int = 34447300
        private val GSON: Gson = Gson()
    }
}
