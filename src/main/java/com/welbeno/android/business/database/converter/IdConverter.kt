package com.welbeno.android.business.database.converter

/**
 * Stores id lists (chapter ids, volume chapter ids) as JSON array text through GsonHelper. A null
 * list is stored as NULL and reads back as null.
 */
object IdConverter {
    @JvmStatic
    fun toJson(ids: List<String>?): String? {
        return ids?.let { GsonHelper.toJson(it) }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromJson(json: String?): List<String>? {
        return json?.let { GsonHelper.fromJson(it, List::class.java) as List<String> }
    }
}
