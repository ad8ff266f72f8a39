package com.welbeno.android.common.utils.json

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * One shared Gson for the app's models. fromJson gives null for null or malformed JSON.
 */
object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)
}
