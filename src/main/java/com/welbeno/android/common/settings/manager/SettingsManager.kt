/*
 * Holds a JSON snapshot of app settings and resolves dotted keys against it, memoizing each value
 * it finds. On creation it registers for updates and loads stored settings; each update swaps the
 * snapshot and clears the memo. The typed getters go through getValue and coerce numbers, strings
 * and booleans, falling back to the default.
 */
package com.welbeno.android.common.settings.manager

import com.bytedance.news.common.settings.SettingsRegistry
import com.bytedance.news.common.settings.SettingsUpdateListener
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.storage.SettingsStorage
import com.welbeno.android.common.app2.AppInfoProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * settings 读取与缓存，key 以 "." 分隔逐级取值
 */
object SettingsManager : SettingsUpdateListener {
    /**
     * Memo keyed by the full dotted key; null results are never stored, so absent keys are walked
     * again on each call.
     */
    private val cache: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    @Volatile
    private var cachedSettings: JSONObject? = null

    init {
        SettingsRegistry.registerListener(this, true)
        val appInfo =
            ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAppContextService;",
                AppInfoProvider::class.java
            ).getContext()
        val manager = SettingsStorage.getInstance(appInfo)
        // Seeds the snapshot from storage so lookups work before any update callback arrives.
        onSettingsUpdated(manager.getSettings(""))
    }

    override fun onSettingsUpdated(settings: SettingsData?) {
        // A null update is ignored; otherwise the swap and the clear happen under one lock, which
        // pairs with the identity check in getValue.
        settings?.also {
            synchronized(this) {
                this.cachedSettings = it.getSettingsJson()
                this.cache.clear()
            }
        }
    }

    fun getJson(key: String, default: JSONObject? = null): JSONObject? {
        return when (val result = getValue(key, default)) {
            is JSONObject -> result
            is String -> {
                try {
                    JSONObject(result)
                } catch (e: Exception) {
                    default
                }
            }
            else -> default
        }
    }

    /**
     * A string counts as true when it is "1" or "true" in any case; any other string gives false,
     * not the default.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return when (val result = getValue(key, default)) {
            is Number -> result == 1
            is String -> result == "1" || result.lowercase() == "true"
            is Boolean -> result
            else -> default
        }
    }

    /**
     * Numbers are truncated, so 3.9 gives 3, while the string "3.9" fails to parse and gives the
     * default; true and false map to 1 and 0.
     */
    fun getInt(key: String, default: Int): Int {
        return when (val result = getValue(key, default)) {
            is Number -> result.toInt()
            is String -> {
                try {
                    result.toInt()
                } catch (ignored: Exception) {
                    default
                }
            }
            is Boolean -> if (result) 1 else 0
            else -> default
        }
    }

    fun getLong(key: String, default: Long): Long {
        return when (val result = getValue(key, default)) {
            is Number -> result.toLong()
            is String -> {
                try {
                    result.toLong()
                } catch (ignored: Exception) {
                    default
                }
            }
            is Boolean -> if (result) 1 else 0
            else -> default
        }
    }

    /**
     * For key "a.b" over {"a":{"b":2}} the walk returns 2. A missing segment returns the default;
     * after a non-object value, the remaining segments are skipped and that value is returned;
     * with no snapshot, every key gives the default.
     */
    fun getValue(key: String, default: Any? = null): Any? = cache[key]
        ?: run {
            val snapshot = cachedSettings
            var parent = snapshot as Any?
            for (path in key.split(".")) {
                if (parent is JSONObject) {
                    if (parent.has(path)) {
                        parent = parent.opt(path)
                    } else {
                        // 中间路径取不到value，返回默认值
                        return default
                    }
                }
            }
            return parent?.apply {
                synchronized(this@SettingsManager) {
                    // Stores only if no update replaced the snapshot during the walk, so a stale
                    // value cannot enter the freshly cleared memo.
                    if (cachedSettings === snapshot) cache[key] = this
                }
            } ?: default
        }
}
