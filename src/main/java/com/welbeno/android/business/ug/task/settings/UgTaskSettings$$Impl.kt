/*
 * Implements UgTaskSettings by reading the "ug_task_config" entry from the storage h, parsing it
 * with Gson into UgTaskConfig and caching the result in mCachedSettings. updateSettings picks a
 * settings model, either the one passed in or one obtained from f.a(...).a(""), depending on a
 * marker compared with VERSION and other ssp checks. It then writes the key's raw JSON string into
 * storage and drops the cached copy so the next getConfig reparses it. Finally it records
 * localSettingModel.c() under the class-qualified key. Reads and updates share mStorage and
 * mCachedSettings.
 */
package com.welbeno.android.business.ug.task.settings

import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class `UgTaskSettings$$Impl`(settingsStorage: h?) : UgTaskSettings {
    private var mStorage: h? = settingsStorage
    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Holds parsed configs by key; updateSettings removes the entry whenever it stores a new raw
     * value.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: d = object : d {
        override fun <T : Any?> a(kClass: Class<T>): T? {
            return null
        }
    }
    private var mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    private val iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    companion object {
        private val GSON = Gson()
        // Compared with the marker stored under the class-qualified key; a mismatch makes
        // updateSettings fetch a model.
        private const val VERSION = 1778457871
    }

    /**
     * Returns the cached config if there is one; otherwise it parses the stored JSON and caches
     * only non-null results, so a missing or unparsable entry is read again on every call.
     */
    private fun getConfigStatic(): UgTaskConfig? {
        val key = "ug_task_config"
        mExposedManager.a(key)
        // When a_2.c(key) is true, a throwable with the key, a time value and the thread name is
        // logged through IEnsure, and the read then continues normally.
        if (com.bytedance.news.common.settings.api.b.a_2.c(key)) {
            iEnsure?.reportLogException(
                Throwable(),
                "get settings key = " + key + " time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name
            )
        }
        if (mCachedSettings.containsKey(key)) {
            // Only UgTaskConfig values are ever put under this key, so the cast holds.
            return mCachedSettings[key] as UgTaskConfig?
        }
        var ret: UgTaskConfig? =  null
        mStorage?.let {
            if (it.d(key)) {
                val json = it.a(key)
                var obj: UgTaskConfig? = null
                try {
                    // Malformed JSON throws here and is printed; obj stays null, so nothing is
                    // cached.
                    obj = GSON.fromJson(json, object : TypeToken<UgTaskConfig>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ret = obj
            }
        }
        ret?.let { mCachedSettings.put(key, it) }
        return ret
    }

    /**
     * A non-null settingsModel skips every marker check below and goes straight to the write step.
     */
    override fun updateSettings(settingsModel: e?) {

        val ssp = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        var localSettingModel = settingsModel
        if (localSettingModel == null) {
            // The marker differs from VERSION, so a model is fetched and the marker is rewritten;
            // when a_2.b() is true, the marker is rewritten only if a model came back, so a failed
            // fetch is attempted again next time.
            if (VERSION != ssp.c("ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings")) {
                localSettingModel = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("");
                try {
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (localSettingModel != null) {
                            ssp.a(
                                "ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings",
                                VERSION
                            )
                        }
                    } else {
                        ssp.a(
                            "ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings",
                            VERSION
                        )
                    }
                } catch (th: Throwable) {
                    // If the marker write throws, it is attempted once more when a model exists,
                    // and the error is reported.
                    if (localSettingModel != null) {
                        ssp.a(
                            "ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings",
                            VERSION
                        )
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(th, "isUseOneSpForAppSettingsStatic error")
                    }
                }

            } else if (ssp.c("ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings",
                        "")) {
                // The marker matches but ssp.c(key, "") is true, so the model is fetched again
                // without touching the marker.
                localSettingModel = f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
            } else {
                try {
                    // Otherwise the model is fetched only when a_2.b() holds and ssp.e is false
                    // for the key, after which ssp.d is called on that key.
                    if (localSettingModel == null && com.bytedance.news.common.settings.api.b.a_2.b() && !ssp.e("ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings")) {
                            localSettingModel = f.a(com.bytedance.news.common.settings.a.a_2.b())
                                    .a("")
                            ssp.d("ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings")
                    }
                } catch (th : Throwable) {
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(th, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            }
        }
        // Nothing is written when no model was obtained or storage is null.
        if (localSettingModel != null && mStorage != null) {
            val appSettings = localSettingModel.a()
            val key = "ug_task_config"
            appSettings?.let {
                // Only a key that is present is copied, as its raw string; an absent key leaves
                // both the stored value and the cache as they were.
                if (appSettings.has(key)) {
                    mStorage!!.a(key,appSettings.optString(key))
                    mCachedSettings.remove(key)
                }
            }
            // Runs after the optional write, even when the key was absent.
            mStorage!!.a()
            ssp.b(
                "ug_task_config_com.welbeno.android.business.ug.task.settings.UgTaskSettings",
                localSettingModel.c()
            )
        }
    }
    /**
     * Every call also passes the key to mExposedManager.a and runs the a_2.c check before any
     * cache hit.
     */
    override fun getConfig(): UgTaskConfig? {
        return getConfigStatic()
    }
}
