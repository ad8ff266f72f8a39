/*
 * Implements ShelfRecentFavorSettingsConfig for the "subscribe_optimize_config" key.
 * settingsConfig returns a cached ShelfRecentFavorConfig if one exists, or else parses the JSON
 * string held in the storage with Gson and caches only non-null results. updateSettings uses the
 * settings passed in; when none is given, it may fetch one through f.a(...).a(""), depending on
 * the value recorded in spStore under a per-class key. It then writes the key's string from the
 * response JSON into the storage and drops the cached entry, so the next read parses again. The
 * maps are ConcurrentHashMaps, so several threads can read and update them.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class `ShelfRecentFavorSettingsConfig$$Impl`(storage: h?) :
    ShelfRecentFavorSettingsConfig {
    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * Only successful parses are stored here, so a missing or unparsable value is looked up again
     * on every read.
     */
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mInstanceCreator: d = object : d {
        override fun <T> a(clazz: Class<T>): T? {
            return null
        }
    }
    /**
     * When this is null, reads return null and updateSettings writes nothing.
     */
    private var mStorage: h? = null
    private var mExposedManager: com.bytedance.news.common.settings.api.b.a_2
    private var iEnsure: IEnsure? = null
    init {
        mStorage = storage
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }
    override val settingsConfig: ShelfRecentFavorConfig?
        get() {
            mExposedManager.a("subscribe_optimize_config")
            // When this check is true, a Throwable carrying the key, the value of c() and the
            // current thread name is reported through IEnsure. The read still continues.
            if (com.bytedance.news.common.settings.api.b.a_2.c("subscribe_optimize_config")) {
                iEnsure?.reportLogException(
                    Throwable(), "get settings key = " + "subscribe_optimize_config" + " time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread()
                        .name
                )
            }
            // The cast holds because the only value put under this key is a parsed
            // ShelfRecentFavorConfig.
            if (mCachedSettings.containsKey("subscribe_optimize_config")) {
                return mCachedSettings["subscribe_optimize_config"] as ShelfRecentFavorConfig?
            }
            var temp: ShelfRecentFavorConfig? = null
            val storage = mStorage
            if (storage != null && storage.d("subscribe_optimize_config")) {
                val json = storage.a("subscribe_optimize_config")
                // A parse failure is printed and swallowed, which leaves temp null, so the caller
                // gets null and nothing is cached.
                try {
                    val type = object :
                        TypeToken<ShelfRecentFavorConfig?>() {}.type
                    temp = GSON.fromJson<ShelfRecentFavorConfig?>(json, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (temp != null) {
                mCachedSettings.put("subscribe_optimize_config", temp)
            }
            return temp
        }
    override fun updateSettings(newSettings: e?) {
        // A non-null argument skips all of the version checks below and goes straight to the write
        // step.
        var settings = newSettings
        val spStore = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        if (settings == null) {
            // Runs when the value stored under the per-class key differs from VERSION. When
            // a_2.b() is true, VERSION is recorded only if the fetch returned non-null settings;
            // otherwise it is recorded regardless.
            if (VERSION != spStore.c("subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig")) {
                settings =
                    f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (settings != null) {
                            spStore.a(
                                "subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig",
                                VERSION
                            )
                        }
                    } else {
                        spStore.a(
                            "subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig",
                            VERSION
                        )
                    }
                } catch (throwable: Throwable) {
                    // Even when the version bookkeeping throws, VERSION is still recorded for
                    // non-null settings before the error is reported.
                    if (settings != null) {
                        spStore.a(
                            "subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig",
                            VERSION
                        )
                    }
                    iEnsure?.ensureNotReachHere(
                        throwable,
                        "isUseOneSpForAppSettingsStatic error"
                    )
                }
            } else {
                // Reached when the stored version matches VERSION. A fetch happens when
                // spStore.c(key, "") is true. Otherwise it happens only when a_2.b() is true and
                // spStore.e(key) is false, and spStore.d(key) is then called so that this path
                // does not repeat.
                if (spStore.c("subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig", "")) {
                    settings =
                        f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (settings == null && com.bytedance.news.common.settings.api.b.a_2.b()) {
                            if (!spStore.e("subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig")) {
                                settings =
                                    f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                                spStore.d("subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig")
                            }
                        }
                    } catch (throwable: Throwable) {
                        iEnsure?.ensureNotReachHere(
                            throwable,
                            "isUseOneSpForAppSettingsStatic error"
                        )
                    }

                }
            }
        }
        val storage = mStorage
        // Both the settings and the storage must be non-null for anything to be written.
        if (settings != null && storage != null) {
            val responseJson = settings.a()
            // If the response lacks the key, the stored string and the cache stay unchanged, but
            // storage.a() and spStore.b(...) still run.
            if (responseJson != null && responseJson.has("subscribe_optimize_config")) {
                storage.a(
                    "subscribe_optimize_config",
                    responseJson.optString("subscribe_optimize_config")
                )
                // Removing the cached entry makes the next settingsConfig read parse the string
                // just written.
                mCachedSettings.remove("subscribe_optimize_config")
            }
            storage.a()
            spStore.b(
                "subscribe_optimize_config_com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFavorSettingsConfig",
                settings.c()
            )
        } else if (settings != null) {
        }
    }

    companion object {
        /**
         * A single Gson instance shared by all instances of this class.
         */
        private val GSON = Gson()
        /**
         * Compared against the value stored under the per-class key; any other stored value leads
         * to a fetch when no settings are passed in.
         */
        private const val VERSION = 446368239
    }
}
