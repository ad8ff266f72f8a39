/*
 * Gson-mapped settings model with two JSON-object sections. createDefault returns a new empty
 * model and parseJson deserializes a string through GsonHelper; neither touches the receiver's
 * fields.
 */
package com.welbeno.android.business.profile.settings.model

import com.welbeno.android.business.database.converter.GsonHelper
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SettingsConfigModel {

    @SerializedName("language_config")
    var languageConfig: JsonObject? = null
        private set

    @SerializedName("about_config")
    private var aboutConfig: JsonObject? = null

    fun createDefault(): SettingsConfigModel {
        return SettingsConfigModel()
    }

    fun parseJson(json: String): SettingsConfigModel {
        return GsonHelper.fromJson(json, SettingsConfigModel::class.java)
    }
}
