/*
 * Serves and refreshes the comic_info_save_to_db settings entry. getConfig uses Gson to parse the
 * JSON string held in mStorage into a ComicInfoSaveToDbConfig and caches it in mCachedSettings. It
 * returns null when nothing is stored or parsing fails. updateSettings takes either its argument
 * or, depending on a stored version number, the object from f.a(...).a(...). It copies this key's
 * string into mStorage and drops the cached object, so the next getConfig parses the new text. The
 * concurrent maps let both methods run on different threads.
 */
package com.welbeno.android.business.reader.settings

import com.bytedance.news.common.settings.api.h
import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class `ComicInfoSaveToDbSettings$$Impl` constructor(private var mStorage: h?) :
    ComicInfoSaveToDbSettings {

    companion object {
        /**
         * Compared with what allSettingsStorage.c returns for this interface's slot; any other
         * stored value, i.e. anything but 1110059469, sends a null-settings update through the
         * reload branch.
         */
        private const val VERSION: Int = 1110059469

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
     * 空构造器
     */
    private val mInstanceCreator: com.bytedance.news.common.settings.a.d =
        object : com.bytedance.news.common.settings.a.d {
            override fun <T> a(c: Class<T>?): T? {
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

    override fun getConfig(): ComicInfoSaveToDbConfig? {
        val key = "comic_info_save_to_db"
        mExposedManager.a(key)
        // When a_2.c(key) is true, a fresh Throwable carries the calling stack along with the key,
        // the a_2.c() value and the thread name; nothing is sent if iEnsure is null.
        if (com.bytedance.news.common.settings.api.b.a_2.c(key)) {
            if (iEnsure != null) {
                iEnsure.reportLogException(
                    Throwable(),
                    "get settings key = $key time = ${com.bytedance.news.common.settings.api.b.a_2.c()} thread name = ${Thread.currentThread().name}"
                )
            }
        }
        // Cached values are never null because ConcurrentHashMap rejects them. On another thread,
        // updateSettings can remove the entry between containsKey and the get, and then this call
        // returns null.
        var settingsValue: ComicInfoSaveToDbConfig?
        settingsValue = if (mCachedSettings.containsKey(key)) {
            mCachedSettings[key] as ComicInfoSaveToDbConfig?
        } else {
            if (mStorage == null || !mStorage!!.d(key)) null else {
                val valueJsonString = mStorage!!.a(key)
                try {
                    // Gson returns null for a null string. Fields absent from the JSON keep their
                    // false defaults because the class has a no-argument constructor. Malformed
                    // text throws and is turned into null below.
                    GSON.fromJson<ComicInfoSaveToDbConfig>(
                        valueJsonString,
                        object : TypeToken<ComicInfoSaveToDbConfig>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
        // Null is never cached: ConcurrentHashMap would throw on it, and leaving the key absent
        // makes the next call read mStorage again.
        if (null != settingsValue) {
            mCachedSettings[key] = settingsValue
        }
        return settingsValue
    }

    /**
     * A non-null argument is used directly. With null, the version stored for this interface
     * decides whether configs comes from f.a(...).a(...). Slot keys join the settings key with the
     * interface's qualified name, so each interface keeps its own version and flags.
     */
    override fun updateSettings(settings: com.bytedance.news.common.settings.api.e?) {
        val allSettingsStorage =
            com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
        var configs: com.bytedance.news.common.settings.api.e? = null
        if (settings == null) {
            val newCheckResult =
                VERSION == allSettingsStorage.c("comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings")
            if (!newCheckResult) {
                configs = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                try {
                    // With a_2.b() true, the version is recorded only when configs is non-null;
                    // otherwise it is recorded even if configs is null.
                    if (com.bytedance.news.common.settings.api.b.a_2.b()) {
                        if (configs != null) {
                            allSettingsStorage.a(
                                "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings",
                                VERSION
                            )
                        }
                    } else {
                        allSettingsStorage.a(
                            "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings",
                            VERSION
                        )
                    }
                } catch (e: Throwable) {
                    // On a throw, the version is still recorded for a non-null configs and the
                    // error goes to iEnsure. The write step below runs anyway.
                    if (configs != null) {
                        allSettingsStorage.a(
                            "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings",
                            VERSION
                        )
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettingsStatic error")
                    }
                }
            } else {
                // Same version: when the two-argument c returns true, configs is taken directly.
                // When it returns false, configs is taken only if a_2.b() is true and e(key) is
                // false, and d(key) is then called for the slot.
                val isUseOneSpForSingleKey = allSettingsStorage.c(
                    "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings",
                    ""
                )
                if (isUseOneSpForSingleKey) {
                    configs = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                } else {
                    try {
                        if (configs == null && com.bytedance.news.common.settings.api.b.a_2.b()) {
                            val nonExistIsUseOneSpForSingleKey = !allSettingsStorage.e(
                                "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings"
                            )
                            if (nonExistIsUseOneSpForSingleKey) {
                                configs = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
                                allSettingsStorage.d(
                                    "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings"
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
            if (settingsJsonObject != null && settingsJsonObject.has("comic_info_save_to_db")) {
                //这里只需要存储当前的配置，无需全量替换所有的
                mStorage!!.a(
                    "comic_info_save_to_db",
                    settingsJsonObject.optString("comic_info_save_to_db")
                )
                //需要更新
                mCachedSettings.remove("comic_info_save_to_db")
            }
            // Runs even when the object lacks this key, then stores configs.c() under this
            // interface's slot.
            mStorage!!.a()
            allSettingsStorage.b(
                "comic_info_save_to_db_com.welbeno.android.business.reader.settings.ComicInfoSaveToDbSettings",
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
