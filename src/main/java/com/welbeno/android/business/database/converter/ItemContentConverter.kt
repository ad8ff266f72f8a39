/*
 * Lets the database store ItemContent values as Gson JSON text and read them back, both through
 * GsonHelper.
 */
package com.welbeno.android.business.database.converter

import androidx.room.TypeConverter
import com.welbeno.android.model.ItemContent

class ItemContentConverter {
    @TypeConverter
    fun toJson(itemContent: ItemContent): String {
        return GsonHelper.toJson(itemContent)
    }

    @TypeConverter
    fun fromJson(json: String): ItemContent {
        return GsonHelper.fromJson(json, ItemContent::class.java)
    }
}
