/*
 * Implements IBridgeProtocolConfig on top of mStorage and a ConcurrentHashMap cache. getConfig
 * takes the string that mStorage.a returns for the bridge_protocol_config key, parses it with Gson
 * into BridgeProtocolSettings and caches the result. updateSettings passes a new string for that
 * key to mStorage.a and removes the cache entry, so the next getConfig parses again. When
 * updateSettings gets null, it compares the number from hV.c for a composed key against VERSION.
 * That comparison decides whether data is taken from f.a(...).a("") instead.
 */
package com.welbeno.android.tech.webview.jsbridge

import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap

open class `IBridgeProtocolConfig$$Impl`(private val mStorage: com.bytedance.news.common.settings.api.h?) : IBridgeProtocolConfig {
    private val mStickySettings = ConcurrentHashMap<String, Any>()
    private val mTransientSettings = ConcurrentHashMap<String, Any>()
    /**
     * Holds the parsed object after the first successful parse. ConcurrentHashMap rejects null
     * values, which is why only a non-null result is put here.
     */
    private val mCachedSettings = ConcurrentHashMap<String, Any>()
    /**
     * Returns null for every class it is asked for.
     */
    private val mInstanceCreator = object : com.bytedance.news.common.settings.a.d {

        override fun <T> a(clazz: Class<T>): T? {
            return null
        }
    }

    private val mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
    private val iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    companion object {

        private val GSON = Gson()

        // Compared with the number hV.c gives for the composed key. A mismatch sends
        // updateSettings down the branch that passes VERSION to hV.a under that same key.
        private const val VERSION = 1393663507


    }

    override fun getConfig(): BridgeProtocolSettings? {
        // Called with the key on every getConfig, before the cache is checked.
        mExposedManager.a("bridge_protocol_config")
        // When b.a_2.c is true for the key, an exception log naming the current thread goes to
        // iEnsure if one exists; the lookup still continues.
        if(com.bytedance.news.common.settings.api.b.a_2.c("bridge_protocol_config")) {
            iEnsure?.reportLogException(Throwable(), "get settings key = bridge_protocol_config time = " + com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " + Thread.currentThread().name)
        }
        var value: BridgeProtocolSettings? = null
        // A cache hit skips both storage and parsing, so a changed stored string is seen only
        // after updateSettings removes the entry.
        if(mCachedSettings.containsKey("bridge_protocol_config")) {
            value = mCachedSettings["bridge_protocol_config"] as BridgeProtocolSettings?
        } else {
            var strValue: String? = null
            // Without storage, or when mStorage.d is false for the key, strValue stays null and
            // getConfig returns null.
            if(mStorage != null && mStorage.d("bridge_protocol_config")) {
                strValue = mStorage.a("bridge_protocol_config")
            }
            if(strValue != null) {
                // A parse failure is printed and leaves value null, so nothing is cached and the
                // next call tries again.
                try {
                    value = GSON.fromJson(
                        strValue, object : TypeToken<BridgeProtocolSettings?>() {
                        }.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            if(value != null) {
                mCachedSettings["bridge_protocol_config"] = value
            }
        }
        return value
    }

    /**
     * A non-null e skips all the version logic and its data is applied directly.
     */
    override fun updateSettings(e: com.bytedance.news.common.settings.api.e?) {
        var hV: com.bytedance.news.common.settings.a.h? = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        var realE = e
        if(realE == null) {
            // The composed key is bridge_protocol_config, an underscore, then the fully qualified
            // name of IBridgeProtocolConfig.
            if(VERSION != hV!!.c("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name)) {
                realE = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // If b.a_2.b() is true, VERSION goes to hV.a only when realE is non-null;
                    // otherwise it goes there unconditionally. The catch repeats this for a
                    // non-null realE.
                    if(com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if(realE != null) {
                            hV!!.a("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name, VERSION)
                        }
                    } else {
                        hV!!.a("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name, VERSION)
                    }
                } catch (e1: Throwable) {
                    if(realE != null) {
                        hV!!.a("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name, VERSION)
                    }
                    if(iEnsure != null) {
                        iEnsure!!.ensureNotReachHere(e1, "isUseOneSpForAppSettingsStatic error")
                    }
                }

            } else {
                // When the versions match, hV.c with the key and an empty default decides whether
                // f is asked for data again.
                if(hV!!.c("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name, "")!!) {
                    realE = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        // realE is always null at this point, so the outcome depends on b.a_2.b()
                        // and on hV.e for the key; hV.d is then called with that key.
                        if(realE == null && com.bytedance.news.common.settings.api.b.a_2.b() && !hV!!.e("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name)) {
                            val f = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b())
                            realE = f.a("")
                            hV!!.d("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name)
                        }
                    } catch (e1: Throwable) {
                        if(iEnsure != null) {
                            iEnsure!!.ensureNotReachHere(e1, "isUseOneSpForAppSettingsStatic error")
                        }
                    }

                }
            }
        }
        // Nothing is applied unless there is both a result and storage.
        if(realE != null && mStorage != null) {
            val data = realE.a()
            if(data != null) {
                // The stored string is replaced and the cache entry removed only when the data
                // holds the key.
                if(data.has("bridge_protocol_config")) {
                    mStorage.a("bridge_protocol_config", data.optString("bridge_protocol_config"))
                    mCachedSettings!!.remove("bridge_protocol_config")
                }
            }
            // These two calls run even when the data lacked the key; hV.b receives realE.c() under
            // the composed key.
            mStorage.a()
            hV!!.b("bridge_protocol_config" + "_" + IBridgeProtocolConfig::class.java.name, realE.c())
        }
    }
}
