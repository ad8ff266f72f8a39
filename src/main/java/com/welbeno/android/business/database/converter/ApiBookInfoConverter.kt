/*
 * Lets the database store ApiBookInfo values as Gson JSON text and read them back, both through
 * GsonHelper.
 */
package com.welbeno.android.business.database.converter

import androidx.room.TypeConverter
import com.welbeno.android.model.ApiBookInfo

class ApiBookInfoConverter {
    @TypeConverter
    fun toJson(bookInfo: ApiBookInfo): String {
        return GsonHelper.toJson(bookInfo)
    }

    @TypeConverter
    fun fromJson(json: String): ApiBookInfo {
        return GsonHelper.fromJson(json, ApiBookInfo::class.java)
    }
}
