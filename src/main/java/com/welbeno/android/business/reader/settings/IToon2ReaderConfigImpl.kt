/*
 * Serves and refreshes the reader_config settings entry as a ReaderConfigModel that is never null.
 * getReaderConfigModel returns the object cached in mCachedSettings, or parses the string in
 * mStorage through the object c.a(...) returns. It falls back to that object's createDefault()
 * whenever nothing is stored, parsing throws or the result is null. updateSettings picks a
 * settings source guarded by a stored version number, copies this key's string into mStorage and
 * removes the cached model, so the next read parses again. Both methods share the concurrent cache
 * and may run on different threads.
 */
package com.welbeno.android.business.reader.settings

import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `IToon2ReaderConfig$$Impl` constructor(private var mStorage: h?) : IToon2ReaderConfig {

    companion object {
        /**
         * Checked against allSettingsStorage.c for this interface's slot; any other stored number,
         * i.e. one not equal to 683431486, triggers the reload branch of updateSettings.
         */
        private const val VERSION: Int = 683431486

        /**
         * Gson 实例，用于解析配置
         */
        private val GSON: Gson = Gson()
    }

    private val mStickySettings: MutableMap<String, Any> = ConcurrentHashMap()

    private val mTransientSettings: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * 缓存解析好的 settings
     */
    private val mCachedSettings: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * 实例创建器
     */
    private val mInstanceCreator: com.bytedance.news.common.settings.a.d =
        object : com.bytedance.news.common.settings.a.d {
            // Builds a fresh ReaderConfigModel for that exact class and returns null for any
            // other. The unchecked cast matches because the class is compared first.
            override fun <T> a(c: Class<T>?): T? {

                if (c == ReaderConfigModel::class.java) return ReaderConfigModel() as T

                return null
            }
        }

    /**
     * 监测统计
     */
    private val mExposedManager: com.bytedance.news.common.settings.api.b.a_2 =
        com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())

    /**
     * 异常 crash 监控
     */
    private val iEnsure: IEnsure? =
        com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

    override fun getReaderConfigModel(): ReaderConfigModel? {
        val key = "reader_config"
        mExposedManager.a(key)
        // Reports a fresh Throwable with the key, the a_2.c() value and the thread name when
        // a_2.c(key) is true and iEnsure exists.
        if (com.bytedance.news.common.settings.api.b.a_2.c(key)) {
            if (iEnsure != null) {
                iEnsure.reportLogException(
                    Throwable(),
                    "get settings key = $key time = ${com.bytedance.news.common.settings.api.b.a_2.c()} thread name = ${Thread.currentThread().name}"
                )
            }
        }
        var settingsValue: ReaderConfigModel? = null
        if (mCachedSettings.containsKey(key)) {
            // ConcurrentHashMap holds no null values, so a null here means updateSettings removed
            // the entry on another thread between containsKey and the get. A default model is then
            // returned and reported, but not cached.
            settingsValue = mCachedSettings[key] as ReaderConfigModel?
            if (settingsValue == null) {
                //出现异常默认值，正常逻辑不该出现
                settingsValue = com.bytedance.news.common.settings.a.c.a(
                    ReaderConfigModel::class.java,
                    mInstanceCreator
                ).createDefault()
                //上报异常
                if (iEnsure != null) {
                    iEnsure.ensureNotReachHere("value == null reader_config")
                }
            }
        } else {
            // Reads the string under the same key that updateSettings writes, but only when
            // mStorage is set and its d(key) is true.
            if (mStorage != null && mStorage!!.d(key)) {
                val valueJsonString = mStorage!!.a(key)
                val valueType = com.bytedance.news.common.settings.a.c.a(
                    ReaderConfigModel::class.java,
                    mInstanceCreator
                )
                try {
                    // Any Exception, such as one from malformed JSON, yields a default model plus
                    // a report carrying the raw text. That default is cached like a parsed value,
                    // so it stays until updateSettings removes the key.
                    settingsValue = valueType.parseJson(valueJsonString)
                } catch (e: Exception) {
                    settingsValue = com.bytedance.news.common.settings.a.c.a(
                        ReaderConfigModel::class.java,
                        mInstanceCreator
                    ).createDefault()

                    //上报异常
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "gson from json error$valueJsonString")
                    }
                    e.printStackTrace()
                }
            } else {
                // With no stored entry, a default is returned and cached, so later reads skip
                // mStorage until updateSettings clears the cache.
                settingsValue = com.bytedance.news.common.settings.a.c.a(
                    ReaderConfigModel::class.java,
                    mInstanceCreator
                ).createDefault()
            }
            // Only a null result from parseJson reaches the else branch. The default returned
            // there is not cached, so the next call parses mStorage again.
            if (null != settingsValue) {
                mCachedSettings[key] = settingsValue
            } else {
                //出现异常默认值，正常逻辑不该出现
                settingsValue = com.bytedance.news.common.settings.a.c.a(
                    ReaderConfigModel::class.java,
                    mInstanceCreator
                ).createDefault()
                //上报异常
                if (iEnsure != null) {
                    iEnsure.ensureNotReachHere("value == null key = reader_config")
                }
            }
        }
        return settingsValue
    }

    /**
     * A non-null argument is used directly. Otherwise, the version and flags stored under this
     * interface's slot, which joins reader_config with the qualified interface name, decide
     * whether configs comes from f.a(...).a(...).
     */
    override fun updateSettings(settings: com.bytedance.news.common.settings.api.e?) {
        val allSettingsStorage =
            com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        var configs: com.bytedance.news.common.settings.api.e? = null
        if (settings == null) {
            val newCheckResult =
                VERSION == allSettingsStorage.c("reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig")
            if (!newCheckResult) {
                configs = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // Version mismatch: with a_2.b() true, VERSION is recorded only for a non-null
                    // configs; otherwise it is always recorded. A throw still records it for a
                    // non-null configs and reports the error.
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (configs != null) {
                            allSettingsStorage.a(
                                "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig",
                                VERSION
                            )
                        }
                    } else {
                        allSettingsStorage.a(
                            "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    if (configs != null) {
                        allSettingsStorage.a(
                            "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig",
                            VERSION
                        )
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else {
                val isUseOneSpForSingleKey = allSettingsStorage.c(
                    "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig",
                    ""
                )
                // Version match: if the two-argument c returns true, configs is taken directly.
                // Otherwise configs is taken only when a_2.b() is true and e(key) is false,
                // followed by d(key), and any error is only reported.
                if (isUseOneSpForSingleKey) {
                    configs = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (configs == null && com.bytedance.news.common.settings.api.b.a_2.b()) {
                            val nonExistIsUseOneSpForSingleKey = !allSettingsStorage.e(
                                "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig"
                            )
                            if (nonExistIsUseOneSpForSingleKey) {
                                configs = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                                allSettingsStorage.d(
                                    "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig"
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        if (iEnsure != null) {
                            iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                        }
                    }
                }
            }
        } else {
            configs = settings
        }
        if (configs != null && mStorage != null) {
            //写入settings
            val settingsJsonObject = configs.a()
            // The entry's optString text is what getReaderConfigModel later parses. Dropping the
            // cached model afterwards, including a cached default, makes the next read parse that
            // text instead of returning the old object.
            if (settingsJsonObject != null && settingsJsonObject.has("reader_config")) {
                //这里只需要存储当前的配置，无需全量替换所有的
                mStorage!!.a(
                    "reader_config",
                    settingsJsonObject.optString("reader_config")
                )
                //需要更新
                mCachedSettings.remove("reader_config")
            }
            // Called even when the object lacks reader_config; afterwards configs.c() is stored
            // under this interface's slot.
            mStorage!!.a()
            allSettingsStorage.b(
                "reader_config_com.welbeno.android.business.reader.settings.IToon2ReaderConfig",
                configs.c()
            )
        } else {
            //只可能存在两种情况 一种是 setting 为null 没有设置default
            // 另一种是 storage 没有设置、或者是加载错误，无需进行处理
            if (configs != null) {
                mStorage
            }
        }
    }
}
