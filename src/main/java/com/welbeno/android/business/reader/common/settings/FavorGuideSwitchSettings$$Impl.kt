/*
 * Supplies the add-to-bookshelf FavorGuideSwitch from the injected mStorage under the key
 * add_bookshelf_guide, and keeps it fresh through updateSettings. The getter and updateSettings
 * share mCachedSettings: the getter fills it with each successfully parsed object, and
 * updateSettings removes the entry after writing new JSON. When updateSettings receives null, a
 * VERSION stamp kept through oneSp, plus further oneSp and a_2 checks, decides whether a settings
 * object is fetched from f.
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

class `FavorGuideSwitchSettings$$Impl`(private var mStorage: h?) : FavorGuideSwitchSettings {

    companion object {
        private val GSON: Gson = Gson()
        private const val VERSION = 327920256
    }

    private val mStickySettings = ConcurrentHashMap<String, Any>();

    private val mTransientSettings = ConcurrentHashMap<String, Any>();
    private val mCachedSettings = ConcurrentHashMap<String, Any>();
    /**
     * Yields null for any requested class.
     */
    private val mInstanceCreator = object : d {
        override fun <T : Any?> a(c: Class<T>?): T? {
            return null
        }
    }
    private val mExposedManager: a_2 = a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    /**
     * Can be null; both reporting calls use safe calls, so a missing service only silences them.
     */
    private val iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    override val favorGuideSwitch: FavorGuideSwitch?
        get() {
            // Called on every read, cached or not, before anything else.
            mExposedManager.a("add_bookshelf_guide")
            if (a_2.c("add_bookshelf_guide")) {
                iEnsure?.reportLogException(Throwable(), "get settings key = " + "add_bookshelf_guide" + " time = " + a_2.c() + " thread name = " + Thread.currentThread().name)
            }
            var temp: FavorGuideSwitch? = null
            // Once parsed, the object is served from here until updateSettings evicts it.
            if (mCachedSettings.containsKey("add_bookshelf_guide")) {
                temp = mCachedSettings["add_bookshelf_guide"] as FavorGuideSwitch?
            } else {
                if (mStorage?.d("add_bookshelf_guide") == true) {
                    val valueJsonString = mStorage?.a("add_bookshelf_guide")
                    // A parse failure is printed and yields null, so callers must handle a null
                    // switch.
                    try {
                        temp = GSON.fromJson<FavorGuideSwitch?>(valueJsonString, object : TypeToken<FavorGuideSwitch>() {}.type)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        temp = null
                    }
                } else {
                    temp = null
                }
                // Failed or absent values stay uncached, so each later read retries mStorage.
                if (temp != null) {
                    mCachedSettings["add_bookshelf_guide"] = temp
                }
            }
            return temp
        }

    override fun updateSettings(settings: e?) {
        val oneSp = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        var set = settings
        // Fetching only happens when the caller passes null; a supplied object skips straight to
        // the write step.
        if (set == null) {
            // Key is add_bookshelf_guide plus "_" plus the interface class name; any value from
            // oneSp.c other than VERSION, such as 0, triggers a fetch from f.
            if (VERSION != oneSp.c("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name)) {
                set = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // When a_2.b() holds, VERSION is handed to oneSp.a only after a non-null
                    // fetch; otherwise it is handed over unconditionally.
                    if (a_2.b()) {
                        if (set != null) {
                            oneSp.a("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name, VERSION)
                        }
                    } else {
                        oneSp.a("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name, VERSION)
                    }
                } catch (t: Throwable) {
                    // On a throw, a non-null fetch still gets VERSION recorded, and iEnsure
                    // receives the throwable.
                    if (set != null) {
                        oneSp.a("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name, VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            } else {
                // Matching VERSION still allows a fetch: either oneSp.c with an empty string is
                // true, or a_2.b() is true and oneSp.e is false, after which oneSp.d is called for
                // the key.
                if (oneSp.c("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name, "")) {
                    set = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (set == null) {
                            if (a_2.b()) {
                                if (!oneSp.e("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name)) {
                                    set = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                                    oneSp.d("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name)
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
        // Writing needs both a settings object and mStorage.
        if (set != null && json != null) {
            val body = set?.a()
            // The stored string changes only when the body contains the key; removing the cache
            // entry forces the next read to re-parse.
            if (body?.has("add_bookshelf_guide") == true) {
                json.a("add_bookshelf_guide", body.optString("add_bookshelf_guide"))
                mCachedSettings.remove("add_bookshelf_guide")
            }
            // These two calls run whenever the branch is entered, whether or not the body held the
            // key.
            json?.a()
            oneSp.b("add_bookshelf_guide" + "_" + FavorGuideSwitchSettings::class.java.name, set?.c())
        } else if (set != null) {
            val stickies = mStorage
        }
    }

}
