/*
 * Implements ITestConfig by reading the "client_test_libra" entry in order: first from
 * mCachedSettings, then from mStorage, where it is parsed by the parser that c.a builds with
 * mInstanceCreator, and last from createDefault. updateSettings is the write path. When it gets
 * null, it may load a JSON object itself, depending on the VERSION mark kept under
 * "client_test_libra_" plus the interface name. It then writes the entry's string into mStorage
 * and removes the cached model. That removal is what makes the getter's next call parse the new
 * value instead of returning the old model.
 */
package com.welbeno.android.business.reader.settings

import com.bytedance.news.common.settings.api.e
import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `ITestConfig$$Impl`(storage: h?) : ITestConfig {
    private var mStorage: h? = null
    private var mExposedManager: com.bytedance.news.common.settings.api.b.a_2
    private val mStickySettings: MutableMap<String, Any>
    private val mTransientSettings: MutableMap<String, Any>
    /**
     * Holds parsed models by key and is shared by the getter and updateSettings. A
     * ConcurrentHashMap cannot hold null values, which is why nulls are never put here below.
     */
    private val mCachedSettings: MutableMap<String, Any>
    private var iEnsure : IEnsure?
    override val readerConfigModel: ReaderConfigModel
        get() {
            mExposedManager!!.a("client_test_libra")
            // When the static c check on the key passes, a fresh Throwable is logged, so the
            // report carries the stack of the caller reading this setting along with the thread
            // name.
            if (com.bytedance.news.common.settings.api.b.a_2.c("client_test_libra")) {
                if (iEnsure != null) {
                    iEnsure!!.reportLogException(Throwable(), "get settings key = client_test_libra time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name)
                }
            }
            var readerConfigModel: ReaderConfigModel?
            if (mCachedSettings.containsKey("client_test_libra")) {
                // Since the map holds no nulls, null here means the entry was removed between
                // containsKey and this get, for example by updateSettings. The getter then returns
                // a default without caching it.
                readerConfigModel = mCachedSettings["client_test_libra"] as ReaderConfigModel?
                if (readerConfigModel == null) {
                    readerConfigModel = com.bytedance.news.common.settings.a.c.a(ReaderConfigModel::class.java, mInstanceCreator).createDefault()
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere("value == null client_test_libra")
                    }
                }
            } else {
                // On a cache miss, the stored string is parsed when mStorage exists and its c
                // check passes for the key; otherwise a default is built.
                if (mStorage != null && mStorage!!.c("client_test_libra")) {
                    val json = mStorage!!.a("client_test_libra")
                    val gson = com.bytedance.news.common.settings.a.c.a(ReaderConfigModel::class.java, mInstanceCreator)
                    readerConfigModel = try {
                        gson.parseJson(json)
                    } catch (e: Exception) {
                        // A parse failure yields a default that is still cached below, so mStorage
                        // is not parsed again until updateSettings removes the entry.
                        val config = com.bytedance.news.common.settings.a.c.a(ReaderConfigModel::class
                                .java, mInstanceCreator).createDefault()
                        iEnsure?.ensureNotReachHere(e, "gson from json error$json")
                        e.printStackTrace()
                        config
                    }
                } else {
                    readerConfigModel = com.bytedance.news.common.settings.a.c.a(ReaderConfigModel::class.java, mInstanceCreator).createDefault()
                }
                // Only non-null models are cached. A null result returns an uncached default, so
                // the next call tries mStorage again.
                if (readerConfigModel != null) {
                    mCachedSettings["client_test_libra"] = readerConfigModel
                } else {
                    readerConfigModel = com.bytedance.news.common.settings.a.c.a(ReaderConfigModel::class.java, mInstanceCreator).createDefault()
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere("value == null key = client_test_libra")
                    }
                }
            }
            return readerConfigModel
        }

    /**
     * Passed to every c.a call here. It returns a new ReaderConfigModel from the no-argument
     * constructor for that class and null for any other class.
     */
    private val mInstanceCreator = object : com.bytedance.news.common.settings.a.d {
        override fun <T : Any> a(cls: Class<T>): T? {
            if (cls == ReaderConfigModel::class.java) {
                return ReaderConfigModel() as T
            }
            return null
        }
    }

    /**
     * With a null jsonObject this method looks for data itself; with a non-null one it goes
     * straight to the write step at the end.
     */
    override fun updateSettings(jsonObject: e?) {
        var jsonObject = jsonObject
        val httpSp = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        if (jsonObject == null) {
            val cid = httpSp.c("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig")
            // The versions differ when the value under the versioned key is not this VERSION, for
            // example on the first run after VERSION changes. A JSON object is then loaded and
            // VERSION is recorded.
            if (VERSION != (cid)) {
                jsonObject = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // When a_2.b() is true, VERSION is recorded only if the load produced an
                    // object, so an empty load is tried again on the next call; otherwise VERSION
                    // is recorded unconditionally.
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (jsonObject != null) {
                            httpSp.a("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig", VERSION)
                        }
                    } else {
                        httpSp.a("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig", VERSION)
                    }
                } catch (e: Throwable) {
                    if (jsonObject != null) {
                        httpSp.a("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig", VERSION)
                    }
                    if (iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else {
                // With a matching VERSION, data is loaded again when this two-argument c check
                // passes; otherwise the method falls through to the guarded read below.
                if (httpSp.c("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig", "")) {
                    jsonObject = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (jsonObject == null && com.bytedance.news.common.settings.api.b.a_2.b() && !httpSp.e("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig")) { //尝试获取老数据,只用获取一次
                            jsonObject = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                            httpSp.d("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig")
                        }
                    } catch (e: Throwable) {
                        if (iEnsure != null) {
                            iEnsure!!.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                        }
                    }
                }
            }
        }
        val jsonTemp = jsonObject
        val storageTemp = mStorage
        // Writing needs both a JSON object and mStorage. With no storage nothing is written and
        // the cache stays as it was.
        if (jsonTemp != null && storageTemp != null) {
            val json = jsonTemp.a()
            if (json != null && json.has("client_test_libra")) {
                // Storing the raw string and dropping the cached model makes the getter parse it
                // on its next call. JSON without the key leaves both unchanged.
                storageTemp.a("client_test_libra", json.optString("client_test_libra"))
                mCachedSettings.remove("client_test_libra")
            }
            // These two calls run whether or not the key was present in the JSON.
            storageTemp.a()
            httpSp.b("client_test_libra_com.welbeno.android.business.reader.settings.ITestConfig", jsonTemp!!.c())
        } else if (jsonTemp != null) {
        }
    }

    companion object {
        private val VERSION = 124009083
        private val GSON = Gson()
    }

    /**
     * Runs after the property initializers above it, in declaration order, so the constructor
     * argument here replaces mStorage's null initializer and mInstanceCreator already exists.
     */
    init {
        mStorage = storage
        mStickySettings = ConcurrentHashMap()
        mTransientSettings = ConcurrentHashMap()
        mCachedSettings = ConcurrentHashMap()
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
        iEnsure = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)
    }

}
