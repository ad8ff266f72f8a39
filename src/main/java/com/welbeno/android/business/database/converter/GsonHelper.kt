/*
 * Shares one Gson for the converters; complex map keys are serialized as arrays of key-value pairs
 * rather than by toString.
 */
package com.welbeno.android.business.database.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {
    private val gson = GsonBuilder().enableComplexMapKeySerialization().create()

    fun toJson(src: Any): String {
        return gson.toJson(src)
    }

    fun <T> fromJson(string: String?, Clx: Class<T>?): T {
        return gson.fromJson(string, Clx)
    }
}
