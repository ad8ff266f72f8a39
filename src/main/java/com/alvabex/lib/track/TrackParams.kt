/*
 * Holds event fields in two maps, top-level params and a nested log_pb group, and turns them into
 * JSON. Writes go through internalPut, which stores null, strings, numbers and booleans as they
 * are and stores JSON values as their text. Most merge methods fill only keys that are still null,
 * so the first value written for a key wins. Typed getters read values back with fallbacks, and
 * makeJSONObject nests logPb under the log_pb key.
 */
package com.alvabex.lib.track

import com.alvabex.lib.track.utils.DebugConfig
import com.alvabex.lib.track.utils.toBoolean
import com.alvabex.lib.track.utils.toDouble
import com.alvabex.lib.track.utils.toInt
import com.alvabex.lib.track.utils.toLong
import com.alvabex.lib.track.utils.toStringOrNull
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TrackParams : Serializable {

    companion object {
        const val KEY_LOG_PB = "log_pb"
    }

    val params = HashMap<String, Any?>()
    val logPb = HashMap<String, Any?>()

    /**
     * T is erased, so the as? cast checks nothing. The default is used only when the key is
     * missing or maps to null, and a value of the wrong type fails later, where the caller uses
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    operator fun <T> get(key: String, defaultValue: T? = null): T? =
        params[key] as? T ?: defaultValue

    /**
     * Returns defaultValue whenever the toInt helper yields null.
     */
    @JvmOverloads
    fun optInt(key: String, defaultValue: Int = 0): Int =
        params[key].toInt() ?: defaultValue

    @JvmOverloads
    fun optLong(key: String, defaultValue: Long = 0L): Long =
        params[key].toLong() ?: defaultValue

    /**
     * The fallback is NaN, so callers must test the result with isNaN; == never matches NaN.
     */
    @JvmOverloads
    fun optDouble(key: String, defaultValue: Double = Double.NaN): Double =
        params[key].toDouble() ?: defaultValue

    @JvmOverloads
    fun optBoolean(key: String, defaultValue: Boolean = false): Boolean =
        params[key].toBoolean() ?: defaultValue

    @JvmOverloads
    fun optString(key: String, defaultValue: String? = null): String? =
        params[key].toStringOrNull() ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun <T> getFromPb(key: String, defaultValue: T? = null): T? =
        logPb[key] as? T ?: defaultValue

    @JvmOverloads
    fun optIntFromPb(key: String, defaultValue: Int = 0): Int =
        logPb[key].toInt() ?: defaultValue

    @JvmOverloads
    fun optLongFromPb(key: String, defaultValue: Long = 0L): Long =
        logPb[key].toLong() ?: defaultValue

    @JvmOverloads
    fun optDoubleFromPb(key: String, defaultValue: Double = Double.NaN): Double =
        logPb[key].toDouble() ?: defaultValue

    @JvmOverloads
    fun optBooleanFromPb(key: String, defaultValue: Boolean = false): Boolean =
        logPb[key].toBoolean() ?: defaultValue

    @JvmOverloads
    fun optStringFromPb(key: String, defaultValue: String? = null): String? =
        logPb[key].toStringOrNull() ?: defaultValue

    /**
     * Because JSONObject and JSONArray are stored as strings, makeJSONObject later emits them as
     * quoted text, not as nested JSON.
     */
    private fun internalPut(map: MutableMap<String, Any?>, key: String, value: Any?) {
        when (value) {
            null, is String, is Number, is Boolean -> map[key] = value
            is JSONObject -> map[key] = value.toString()
            is JSONArray -> map[key] = value.toString()
            else -> if (DebugConfig.isDebug()) {
                throw RuntimeException("TrackParams only support JSONObject, JSONArray, String, Boolean and Numbers")
            } else {
                // String 类型编码过程中遇到未知类型，直接使用 toString 转换为字符串
                map[key] = value.toString()
            }
        }
    }

    /**
     * Lets the listener write into this instance and returns it for chaining.
     */
    fun update(model: TrackListener): TrackParams {
        model.onTrack(this)
        return this
    }

    fun put(key: String, value: Any?): TrackParams {
        internalPut(params, key, value)
        return this
    }

    fun put(vararg pairs: Pair<String, Any?>): TrackParams {
        pairs.forEach { put(it.first, it.second) }
        return this
    }

    /**
     * A key mapped to null counts as empty. For example, after put("a", null), putIfNull("a", 1)
     * stores 1, but a later putIfNull("a", 2) leaves 1.
     */
    fun putIfNull(key: String, value: Any?): TrackParams {
        if (params[key] == null) {
            put(key, value)
        }
        return this
    }

    /**
     * Same rule as putIfNull, applied to logPb through internalPut.
     */
    fun putPbIfNull(key: String, value: Any?): TrackParams {
        if (logPb[key] == null) {
            internalPut(logPb, key, value)
        }
        return this
    }

    /**
     * Never overwrites: with a=1 already present, merge("a" to 2) keeps 1.
     */
    fun merge(vararg pairs: Pair<String, Any?>): TrackParams {
        pairs.forEach { putIfNull(it.first, it.second) }
        return this
    }

    fun merge(params: Map<String, Any?>): TrackParams {
        params.forEach { (key, value) ->
            putIfNull(key, value)
        }
        return this
    }

    fun mergePb(pbMap: Map<String, Any?>): TrackParams {
        pbMap.forEach { (key, value) ->
            putPbIfNull(key, value)
        }
        return this
    }

    /**
     * A JSONException stops the loop, but the keys merged before it stay in place.
     */
    fun mergePb(`object`: JSONObject?) = apply {
        try {
            if (`object` != null && `object`.length() > 0) {
                val iterator = `object`.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    putPbIfNull(key, `object`.get(key))
                }
            }
        } catch (e: JSONException) {
            // do nothing
        }
    }

    /**
     * Text that fails to parse is ignored, so it merges nothing.
     */
    fun mergePb(s: String?) = apply {
        if (s.isNullOrEmpty()) {
            return@apply
        }
        try {
            mergePb(JSONObject(s))
        } catch (ignored: Exception) {}
    }

    /**
     * Merges both maps of the other instance; values already present here win.
     */
    fun merge(params: TrackParams?) = apply {
        if (params != null) {
            merge(params.params)
            mergePb(params.logPb)
        }
    }

    fun merge(`object`: JSONObject?) = apply {
        try {
            if (`object` != null && `object`.length() > 0) {
                val iterator = `object`.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()

                    // The log_pb entry goes into logPb instead of params. If it is not a JSON
                    // object, optJSONObject yields null and nothing is merged.
                    if (key == KEY_LOG_PB) {
                        mergePb(`object`.optJSONObject(KEY_LOG_PB))
                    } else {
                        putIfNull(key, `object`.get(key))
                    }
                }
            }
        } catch (e: JSONException) {
            // do nothing
        }
    }

    fun merge(s: String?) = apply {
        if (s.isNullOrEmpty()) {
            return@apply
        }

        try {
            merge(JSONObject(s))
        } catch (ignored: Exception) {
            // do nothing
        }
    }

    /**
     * 根据自定义 Map 酌情映射替换 key
     */
    private fun internalMergeWithKeyMap(map: MutableMap<String, Any?>, otherMap: Map<String, Any?>, keyMap: Map<String, String>) {
        // With nothing to rename or nothing to copy, the method returns at once.
        if (keyMap.isEmpty() || otherMap.isEmpty()) {
            return
        }

        // Only keys listed in keyMap are copied, renamed from → to, and only into empty targets.
        // For example, keyMap {id→item_id} with other {id=5} sets item_id=5 unless item_id already
        // holds a value. These values bypass internalPut and are copied as they are.
        keyMap.forEach { (from, to) ->
            if (otherMap.containsKey(from) && map[to] == null) {
                map[to] = otherMap[from]
            }
        }
    }

    /**
     * The same keyMap is applied to both params and logPb.
     */
    fun mergeWithKeyMap(params: TrackParams?, keyMap: Map<String, String>) = apply {
        if (params != null) {
            internalMergeWithKeyMap(this.params, params.params, keyMap)
            internalMergeWithKeyMap(this.logPb, params.logPb, keyMap)
        }
    }

    /**
     * If a JSONException stops filling, the partly built object is still returned.
     */
    fun makePbJSONObject(): JSONObject {
        val `object` = JSONObject()
        try {
            if (logPb.isNotEmpty()) {
                logPb.forEach { (key, value) ->
                    `object`.put(key, value)
                }
            }
        } catch (e: JSONException) {
            // do nothing
        }
        return `object`
    }

    fun makeJSONObject(): JSONObject {
        val `object` = JSONObject()
        try {
            if (params.isNotEmpty()) {
                params.forEach { (key, value) ->
                    `object`.put(key, value)
                }
            }
            if (logPb.isNotEmpty()) {
                // logPb is nested under log_pb and replaces any params entry with that same key.
                `object`.put(KEY_LOG_PB, makePbJSONObject())
            }
        } catch (e: JSONException) {
            // do nothing
        }
        return `object`
    }

    override fun toString(): String = "{params=$params, log_pb=$logPb}"

    /**
     * Built through makeJSONObject, so log_pb appears as a nested object.
     */
    fun toJSON(): String = makeJSONObject().toString()
}
