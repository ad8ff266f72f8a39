/*
 * Serves the FeedTabConfig kept under feed_tab_config: the getter parses the stored JSON string
 * with Gson once and keeps the result in mCachedSettings, and updateSettings writes a new string
 * into mStorage and drops that cache entry so the next read parses it again. When updateSettings
 * gets null, it fetches a setting itself through f.a. It picks the branch by comparing the number
 * stored for the class-qualified key with VERSION, and records VERSION after a fetch. Without
 * mStorage nothing is read or written, and the getter returns null.
 */
package com.welbeno.android.business.feed.settings

import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

/**
 * 云控配置管理
 *
 * */
class `FeedDefaultTabSetting$$Impl`(private val mStorage: h?) : FeedDefaultTabSetting {
    
    companion object {
        private const val VERSION = 972644461
        private val GSON = Gson()
    }

    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: d = object : d {
        override fun <T : Any?> a(clazz: Class<T>): T? {
            return null
        }
    }
    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    private val iEnsure: IEnsure?

    init {
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }

    override  val config: FeedTabConfig?
        get() {
            mExposedManager.a("feed_tab_config")
            if (com.bytedance.news.common.settings.api.b.a_2.c("feed_tab_config")) {
                // A fresh Throwable carries the caller's stack into the report, along with the
                // thread name, whenever the static c check on the key returns true.
                iEnsure?.reportLogException(Throwable(), "get settings key = feed_tab_config time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name)
            }
            // Only non-null results are cached, so a missing or unparsable value is looked up in
            // mStorage again on every read.
            val cached = mCachedSettings.containsKey("feed_tab_config")
            var res: FeedTabConfig? = null
            if (cached) {
                res = mCachedSettings.get("feed_tab_config") as FeedTabConfig?
            } else {
                val storage = mStorage
                if (storage != null && storage.d("feed_tab_config")) {
                    val json = storage.a("feed_tab_config")
                    try {
                        res = GSON.fromJson<FeedTabConfig>(
                            json,
                            object : TypeToken<FeedTabConfig>() {}.type
                        )
                    } catch (e: Exception) {
                        // A parse failure is only printed; res stays null and the getter returns
                        // null.
                        e.printStackTrace()
                    }
                }
                if (res != null) {
                    mCachedSettings["feed_tab_config"] = res
                }
            }
            return res
        }

    override  fun updateSettings(settings: e?) {
        var setting: e? = settings;
        val settingStore = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        if (setting == null) {
            // A match means VERSION was already recorded. A first call whose stored number differs
            // from 972644461 takes the else branch, fetches and records VERSION, so later null
            // calls land here.
            if (VERSION == settingStore.c("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting")) {
                if (settingStore.c("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting", "")) {

                    setting = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        // Fetches only when the static b check passes and e is false for the key,
                        // then calls d on that key; any Throwable is reported and leaves setting
                        // null.
                        if (setting == null && com.bytedance.news.common.settings.api.b.a_2.b() && !settingStore.e("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting")) {

                            setting = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")

                            settingStore.d("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting")
                        }
                    } catch (e: Throwable) {
                        iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                    }
                }

            } else {

                setting = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")

                try {
                    // When b is true, VERSION is recorded only if the fetch produced a setting, so
                    // an empty fetch is retried on the next null call; otherwise it is recorded
                    // regardless.
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (setting != null) {
                            settingStore.a("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting", VERSION)
                        }
                    } else {
                        settingStore.a("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting", VERSION)
                    }
                } catch (e: Throwable) {
                    if (setting != null) {
                        settingStore.a("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                }
            }

        }
        // With no setting or no mStorage there is nothing to write, and the cache is left as it
        // is.
        if (setting == null || mStorage == null) {
            if (setting != null) {
                var storage = mStorage
            }
            return
        }
        var j = setting.a()
        if (j != null && j.has("feed_tab_config")) {
            mStorage.a("feed_tab_config", j.optString("feed_tab_config"))
            // The entry is evicted after the new string is written, so the next getter call parses
            // the new value instead of returning the old object.
            mCachedSettings.remove("feed_tab_config")
        }
        mStorage.a()
        // Runs even when the setting lacks the key, storing setting.c() under the class-qualified
        // key.
        settingStore.b("feed_tab_config_com.welbeno.android.business.feed.settings.FeedDefaultTabSetting", setting.c())
    }
}
