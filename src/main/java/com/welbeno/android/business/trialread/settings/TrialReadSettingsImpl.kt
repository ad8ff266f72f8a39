/*
 * Implements TrialReadSettings for the single key show_preview_detail. The trialReadConfig getter
 * serves a TrialReadConfig from a concurrent cache, or else parses the raw JSON string held in
 * mStorage with Gson. updateSettings decides where new settings data comes from, writes the key's
 * raw JSON into mStorage and drops the cached object. Calling them in that order is what makes the
 * next getter call see fresh values.
 */
package com.welbeno.android.business.trialread.settings

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

/**
 * mStorage may be null, in which case the getter always returns null and updateSettings writes
 * nothing.
 */
class `TrialReadSettings$$Impl`(private var mStorage: h?) : TrialReadSettings {

    private val mStickySettings: MutableMap<String, Any>
    private val mTransientSettings: MutableMap<String, Any>
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()
    private val mInstanceCreator: d
    private var mExposedManager: com.bytedance.news.common.settings.api.b.a_2
    private var iEnsure: IEnsure?

    init {
        mStickySettings = ConcurrentHashMap()
        mTransientSettings = ConcurrentHashMap()
        mInstanceCreator = object : d {
            override fun <T> a(cls: Class<T>?): T? {
                return null
            }
        }
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
        iEnsure = ServiceManager.getService(IEnsure::class.java)
    }

    override val trialReadConfig: TrialReadConfig?
        get() {
            // Every read passes the key to mExposedManager.a. When a_2.c returns true for the key,
            // a Throwable is reported along with a_2.c() and the current thread name.
            mExposedManager.a("show_preview_detail")
            if (com.bytedance.news.common.settings.api.b.a_2.c("show_preview_detail")) {
                iEnsure?.reportLogException(Throwable(), "get settings key = show_preview_detail time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name)
            }
            // Only a successful non-null parse is cached, so a missing or unparsable entry is read
            // and parsed again on each access.
            return if (mCachedSettings.containsKey("show_preview_detail")) {
                mCachedSettings["show_preview_detail"] as TrialReadConfig?
            } else {
                var value: TrialReadConfig? = null
                if (mStorage != null && mStorage!!.d("show_preview_detail")) {
                    val json = mStorage!!.a("show_preview_detail")
                    // A parse failure is printed and leaves value null, so the getter returns null
                    // instead of throwing.
                    try {
                        value = GSON.fromJson<TrialReadConfig>(json, object : TypeToken<TrialReadConfig>() {

                        }.type)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
                if (value != null) {
                    mCachedSettings["show_preview_detail"] = value
                }
                value
            }
        }

    /**
     * A non-null updateData skips the checks below and is applied directly. A null updateData
     * makes settingsData come from these version checks.
     */
    override fun updateSettings(updateData: e?) {
        var settingsData: e? = updateData
        val metaStorage = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        if (updateData == null) {
            // If the string under the class meta key differs from VERSION, data is loaded through
            // f.a(...).a("") and VERSION is passed to metaStorage.a. When a_2.b() holds, and in
            // the catch path, that write happens only if data was obtained.
            if (VERSION != metaStorage.c("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings")) {
                settingsData = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (settingsData != null) {
                            metaStorage.a("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings", VERSION)
                        }
                    } else {
                        metaStorage.a("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings", VERSION)
                    }
                } catch (throwable: Throwable) {
                    if (settingsData != null) {
                        metaStorage.a("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (metaStorage.c("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings", "")) {
                settingsData = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
            } else {
                try {
                    if (settingsData == null && com.bytedance.news.common.settings.api.b.a_2.b() && !metaStorage.e("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings")) {
                        settingsData = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                        metaStorage.d("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings")
                    }
                } catch (throwable: Throwable) {
                    iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }

        if (settingsData != null && mStorage != null) {
            val json = settingsData.a()
            if (json != null) {
                // Storing the raw string and then removing the cached object forces the next
                // trialReadConfig read to parse the new JSON.
                if (json.has("show_preview_detail")) {
                    mStorage!!.a("show_preview_detail", json.optString("show_preview_detail"))
                    mCachedSettings.remove("show_preview_detail")
                }

            }

            // This runs whenever both data and storage exist, even if the JSON lacked the key.
            mStorage!!.a()
            metaStorage.b("show_preview_detail_com.welbeno.android.business.trialread.settings.TrialReadSettings", settingsData.c())
        }

    }

    companion object {

        private val GSON = Gson()
        /**
         * updateSettings compares this value with the meta entry, and any difference makes the
         * null-update path load fresh data.
         */
        private const val VERSION = 1781955114
    }
}
