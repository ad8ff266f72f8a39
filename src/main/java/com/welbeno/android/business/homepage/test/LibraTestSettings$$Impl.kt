/*
 * Serves one settings entry, keyed "libra_temp_test_config", as a TestConfigModel on behalf of
 * LibraTestSettings. getSettingsConfig looks in an in-memory cache first, then in the storage
 * passed to the constructor, turning its stored value into a model through the adapter from c.a,
 * and caches what it builds. updateSettings writes a new value for the key into that same storage
 * and drops the cached model, so the next read builds from the new value. When no data is passed
 * in, updateSettings may obtain data itself, choosing by comparing VERSION with a number stored
 * under a key that names this class.
 */
package com.welbeno.android.business.homepage.test

import com.bytedance.news.common.settings.a.c
import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.a.f
import com.bytedance.news.common.settings.api.b.a_2
import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `LibraTestSettings$$Impl`(storage: h?) : LibraTestSettings {

    companion object {
        private const val VERSION = 1991437583
        private val GSON = Gson()
    }

    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * Holds built models by key; updateSettings removes the entry whenever it writes a new stored
     * value for that key, so the next read rebuilds it.
     */
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    private var mStorage: h? = null

    private val mExposedManager: a_2

    /**
     * Returns a fresh TestConfigModel when asked for that class and null for any other class;
     * every c.a call below is passed this creator.
     */
    private val mInstanceCreator: d = object : d {
        override fun <T> a(clazz: Class<T>): T? {
            return when (clazz) {
                TestConfigModel::class.java -> {
                    TestConfigModel() as T
                }
                else -> null
            }
        }
    }

    private val iEnsure: IEnsure?

    init {
        mStorage = storage
        mExposedManager = a_2.a(com.bytedance.news.common.settings.a.a_2.b())
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }


    override fun getSettingsConfig(): TestConfigModel? {
        mExposedManager.a("libra_temp_test_config")
        if (a_2.c("libra_temp_test_config")) {
            iEnsure?.reportLogException(Throwable(),
                "get settings key = libra_temp_test_config time = ${a_2.c()} thread name = ${Thread.currentThread().name}")
        }
        // ConcurrentHashMap holds no null values, so a null here can only mean the entry was
        // removed between containsKey and get; a new default model is then returned without being
        // cached.
        if (mCachedSettings.containsKey("libra_temp_test_config")) {
            var value = mCachedSettings["libra_temp_test_config"] as TestConfigModel?
            if (value == null) {
                value = c.a(
                    TestConfigModel::class.java,
                    mInstanceCreator
                ).newInstance()
                iEnsure?.ensureNotReachHere("value == null libra_temp_test_config")
            }
            return value
        }
        val sp = mStorage
        var instance: TestConfigModel? = null
        if (null != sp && sp.d("libra_temp_test_config")) {
            val value = mStorage?.a("libra_temp_test_config")
            val adapter = c.a(
                TestConfigModel::class.java,
                mInstanceCreator
            )
            // If reading the stored value throws, a default model is used and the raw value is
            // reported, so the exception does not reach the caller.
            try {
                instance = adapter.fromJson(value)
            } catch (ex: Exception) {
                instance = c.a(
                    TestConfigModel::class.java,
                    mInstanceCreator
                ).newInstance()
                iEnsure?.ensureNotReachHere(ex, "gson from json error${value}")
                ex.printStackTrace()
            }
        } else {
            // With no storage, or no entry for the key, defaults are used; they are cached below
            // just like parsed values.
            instance = c.a(
                TestConfigModel::class.java,
                mInstanceCreator
            ).newInstance()
        }
        if (null != instance) {
            // Once cached, later reads skip storage until updateSettings removes this entry.
            mCachedSettings["libra_temp_test_config"] = instance
            return instance
        }
        val `object` = c.a(
            TestConfigModel::class.java,
            mInstanceCreator
        ).newInstance()
        iEnsure?.ensureNotReachHere("value == null key = libra_temp_test_config")
        return `object`
    }

    override fun updateSettings(e: e?) {
        var settingsData = e
        val spTmp = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        // Only when the caller passes no data does this method decide on its own whether to obtain
        // it.
        if (settingsData == null) {
            // A stored number other than VERSION leads here; the number is then written as VERSION
            // (when a_2.b() is true, only if data came back), so a later call sees a match.
            if (VERSION != spTmp.c("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings")) {
                settingsData = f.a(com.bytedance.news.common.settings.a.a_2.b())
                    .a("")
                try {
                    if (a_2.b()) {
                        if (settingsData != null) {
                            spTmp.a("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings", VERSION)
                        }
                    } else {
                        spTmp.a("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings", VERSION)
                    }
                } catch (t: Throwable) {
                    if (settingsData != null) {
                        spTmp.a("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings", VERSION)
                    }
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            } else if (spTmp.c("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings", "")) {
                settingsData = f.a(com.bytedance.news.common.settings.a.a_2.b())
                    .a("")
            } else {
                try {
                    if (settingsData == null && a_2.b() && !spTmp.e("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings")) {
                        settingsData = f.a(com.bytedance.news.common.settings.a.a_2.b())
                            .a("")
                        spTmp.d("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings")
                    }
                } catch (t: Throwable) {
                    iEnsure?.ensureNotReachHere(t, "isUseOneSpForAppSettingsStatic error")
                }
            }
        }
        val sp = mStorage
        // Writing needs both data and storage; the cached model is dropped only when the data
        // holds the key, so data without it leaves the cache untouched.
        if (null != settingsData && null != sp) {
            val data = settingsData.a()
            if (null != data) {
                if (data.has("libra_temp_test_config")) {
                    sp.a("libra_temp_test_config", data.optString("libra_temp_test_config"))
                    mCachedSettings.remove("libra_temp_test_config")
                }
            }
            sp.a()
            // 更新SP变量
            spTmp.b("libra_temp_test_config_com.welbeno.android.business.homepage.test.LibraTestSettings", settingsData.c())
        } else if (null != settingsData) {
            val storage = mStorage
        }
    }
}
