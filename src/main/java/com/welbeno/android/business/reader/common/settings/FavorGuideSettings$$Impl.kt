/*
 * Supplies FavorGuideConfig from the injected mStorage and refreshes it through updateSettings. A
 * read calls mExposedManager and an a_2 check, then takes the object from mCachedSettings or
 * parses mStorage's JSON with Gson, caching only non-null results. When updateSettings is given
 * null, it consults oneSp and VERSION to decide whether to fetch a settings object. It then copies
 * that object's favor_guide_config string into mStorage and evicts the cached object.
 */
package com.welbeno.android.business.reader.common.settings

import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.news.common.settings.api.b.a_2
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class `FavorGuideSettings$$Impl`(private var mStorage: h?) : FavorGuideSettings {

    companion object {
        private val GSON: Gson = Gson()
        private const val VERSION = 2006970950
    }

    private val mStickySettings = ConcurrentHashMap<String, Any>();

    private val mTransientSettings = ConcurrentHashMap<String, Any>();
    private val mCachedSettings = ConcurrentHashMap<String, Any>();
    /**
     * Returns null for every class it is asked for.
     */
    private val mInstanceCreator = object : d {
        override fun <T : Any?> a(c: Class<T>?): T? {
            return null
        }
    }
    private val mExposedManager: a_2 = a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    /**
     * May be null after lookup; every use is null-safe, so reports are simply dropped.
     */
    private val iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    override val favorGuideConfig: FavorGuideConfig?
        get() {
            // Runs before the cache check, so cache hits pass through it too.
            mExposedManager.a("favor_guide_config")
            if (a_2.c("favor_guide_config")) {
                iEnsure?.reportLogException(Throwable(), "get settings key = " + "favor_guide_config" + " time = " + a_2.c() + " thread name = " + Thread.currentThread().name)
            }
            var temp: FavorGuideConfig? = null
            if (mCachedSettings.containsKey("favor_guide_config")) {
                temp = mCachedSettings["favor_guide_config"] as FavorGuideConfig?
            } else {
                if (mStorage?.d("favor_guide_config") == true) {
                    val valueJsonString = mStorage?.a("favor_guide_config")
                    // Malformed JSON is printed and treated as absent, so the getter returns null
                    // rather than throwing.
                    try {
                        temp = GSON.fromJson<FavorGuideConfig?>(valueJsonString, object : TypeToken<FavorGuideConfig>() {}.type)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        temp = null
                    }
                } else {
                    temp = null
                }
                // Null is never cached, so a missing or unparseable value is looked up in mStorage
                // again on each read.
                if (temp != null) {
                    mCachedSettings["favor_guide_config"] = temp
                }
            }
            return temp
        }

    override fun updateSettings(settings: e?) {
        val oneSp = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        var set = settings
        if (set == null) {
            // The version key is favor_guide_config, an underscore, then the interface class name;
            // if oneSp.c for it gives anything but VERSION, for example 0, a settings object is
            // fetched from f.
            if (VERSION != oneSp.c("favor_guide_config" + "_" + FavorGuideSettings::class.java.name)) {
                set = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // With a_2.b() true, VERSION goes to oneSp.a only when the fetch returned
                    // non-null; otherwise it goes regardless.
                    if (a_2.b()) {
                        if (set != null) {
                            oneSp.a("favor_guide_config" + "_" + FavorGuideSettings::class.java.name, VERSION)
                        }
                    } else {
                        oneSp.a("favor_guide_config" + "_" + FavorGuideSettings::class.java.name, VERSION)
                    }
                } catch (t: Throwable) {
                    // If that step throws, VERSION is still passed for a non-null fetch and the
                    // throwable is handed to iEnsure.
                    if (set != null) {
                        oneSp.a("favor_guide_config" + "_" + FavorGuideSettings::class.java.name, VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            } else {
                // Even with VERSION matching, a fetch happens when oneSp.c on the key with an
                // empty string is true, or when a_2.b() is true and oneSp.e is false, the latter
                // followed by oneSp.d on the key.
                if (oneSp.c("favor_guide_config" + "_" + FavorGuideSettings::class.java.name, "")) {
                    set = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (set == null) {
                            if (a_2.b()) {
                                if (!oneSp.e("favor_guide_config" + "_" + FavorGuideSettings::class.java.name)) {
                                    set = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                                    oneSp.d("favor_guide_config" + "_" + FavorGuideSettings::class.java.name)
                                }
                            }
                        }
                    } catch (t: Throwable) {
                        iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                    }

                }
            }
        }
        val json = mStorage
        if (set != null && json != null) {
            val body = set?.a()
            // Only a body holding the key replaces the stored string; dropping the cached object
            // makes the next getter call parse the new text.
            if (body?.has("favor_guide_config") == true) {
                json.a("favor_guide_config", body.optString("favor_guide_config"))
                mCachedSettings.remove("favor_guide_config")
            }
            json?.a()
            oneSp.b("favor_guide_config" + "_" + FavorGuideSettings::class.java.name, set?.c())
        } else if (set != null) {
            val stickies = mStorage
        }
    }

}
