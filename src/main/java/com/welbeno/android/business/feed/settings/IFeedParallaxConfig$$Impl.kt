/*
 * Serves a ParallaxConfigModel kept under feed_for_you_parallax_style with the same cache and
 * update flow as FeedDefaultTabSetting$$Impl. The getter parses the stored JSON once and caches
 * the model, and updateSettings writes a new string into mStorage and evicts the cached model.
 * Unlike that class, every getter path falls back to createDefault instead of null. Parsing goes
 * through fromJson2, called on the object that c.a returns for ParallaxConfigModel with
 * mInstanceCreator. Without mStorage, the getter builds a default model and caches it, and
 * updateSettings writes nothing.
 */
package com.welbeno.android.business.feed.settings

import com.bytedance.news.common.settings.a.c
import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `IFeedParallaxConfig$$Impl`(private val mStorage: h?) : IFeedParallaxConfig {
    
    companion object {
        private const val VERSION = 15068192
        private val GSON = Gson()
    }

    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: d = object : d {
        override fun <T : Any?> a(clazz: Class<T>): T? {
            val cls = clazz
            // Builds a ParallaxConfigModel only when asked for that exact class; any other class
            // yields null.
            return if (cls == ParallaxConfigModel::class.java) ParallaxConfigModel() as T else null
        }
    }
    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    private val iEnsure: IEnsure?

    init {
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }

    override  val parallaxConfigModel: ParallaxConfigModel?
        get() {
            mExposedManager.a("feed_for_you_parallax_style")
            if (com.bytedance.news.common.settings.api.b.a_2.c("feed_for_you_parallax_style")) {
                iEnsure?.reportLogException(Throwable(), "get settings key = feed_for_you_parallax_style time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name)
            }
            val cached = mCachedSettings.containsKey("feed_for_you_parallax_style")
            var res: ParallaxConfigModel? = null
            if (cached) {
                res = mCachedSettings.get("feed_for_you_parallax_style") as ParallaxConfigModel?
                if (res == null) {
                    res = c.a(ParallaxConfigModel::class.java, mInstanceCreator).createDefault()
                    iEnsure?.ensureNotReachHere("value == null feed_for_you_parallax_style")
                }
            } else {
                val storage = mStorage
                // When the key is stored, its string goes through fromJson2; when it is absent, a
                // default model is built and, being non-null, cached below.
                if (storage != null && storage.d("feed_for_you_parallax_style")) {
                    val json = storage.a("feed_for_you_parallax_style")
                    val model = c.a(ParallaxConfigModel::class.java, mInstanceCreator)
                    // A parse exception swaps in a default and reports the offending JSON; that
                    // default is then cached, so the bad string is not parsed again until
                    // updateSettings evicts it.
                    try {
                        res = model.fromJson2(json)
                    } catch (e: Exception) {
                        res = c.a(ParallaxConfigModel::class.java, mInstanceCreator).createDefault()
                        iEnsure?.ensureNotReachHere(e, "gson from json error" + json)
                        e.printStackTrace()
                    }
                } else {
                    res = c.a(ParallaxConfigModel::class.java, mInstanceCreator).createDefault()
                }
                // fromJson2 returns null for a null string; that case gets a default that is not
                // cached, so the store is read again on the next call.
                if (res != null) {
                    mCachedSettings["feed_for_you_parallax_style"] = res
                } else {
                    res = c.a(ParallaxConfigModel::class.java, mInstanceCreator).createDefault()
                    iEnsure?.ensureNotReachHere("value == null key = feed_for_you_parallax_style")
                }
            }
            return res
        }

    override  fun updateSettings(settings: e?) {
        var setting: e? = settings;
        val settingStore = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        if (setting == null) {
            // Same check as the other settings class, keyed by this interface's qualified name: a
            // stored number equal to 15068192 means VERSION was already recorded, otherwise the
            // else branch fetches and records it.
            if (VERSION == settingStore.c("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig")) {
                if (settingStore.c("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig", "")) {

                    setting = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        // Fetches only when the static b check passes and e is false for the key,
                        // then calls d on that key; a Throwable here is reported and leaves
                        // setting null.
                        if (setting == null && com.bytedance.news.common.settings.api.b.a_2.b() && !settingStore.e("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig")) {

                            setting = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")

                            settingStore.d("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig")
                        }
                    } catch (e: Throwable) {
                        iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                    }
                }

            } else {

                setting = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")

                try {
                    // When b is true, VERSION is recorded only after a non-null fetch, so an empty
                    // fetch is retried on the next null call.
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (setting != null) {
                            settingStore.a("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig", VERSION)
                        }
                    } else {
                        settingStore.a("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig", VERSION)
                    }
                } catch (e: Throwable) {
                    if (setting != null) {
                        settingStore.a("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                }
            }

        }
        // Without a setting or mStorage the method returns before any write or eviction.
        if (setting == null || mStorage == null) {
            if (setting != null) {
                var storage = mStorage
            }
            return
        }
        var j = setting.a()
        if (j != null && j.has("feed_for_you_parallax_style")) {
            mStorage.a("feed_for_you_parallax_style", j.optString("feed_for_you_parallax_style"))
            // Evicting after the write makes the next getter call parse the new string rather than
            // serve the old model.
            mCachedSettings.remove("feed_for_you_parallax_style")
        }
        mStorage.a()
        // Runs whether or not the setting carried the key, storing setting.c() under the
        // class-qualified key.
        settingStore.b("feed_for_you_parallax_style_com.welbeno.android.business.feed.settings.IFeedParallaxConfig", setting.c())
    }
}
