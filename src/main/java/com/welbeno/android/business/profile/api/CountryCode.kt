/*
 * Holds one country entry, with its key, translated name, phone area code and locale. It is built
 * either from explicit values or from a JSON object stored under that country key.
 */
package com.welbeno.android.business.profile.api

import org.json.JSONObject
import java.util.Locale

class CountryCode {
    val countryKey: String
    val localeTranslation: String
    val phoneAreaCode: String
    val locale: Locale
    constructor(countryKey: String, localeTranslation: String, phoneAreaCode: String, locale: Locale) {
        this.countryKey = countryKey
        this.localeTranslation = localeTranslation
        this.phoneAreaCode = phoneAreaCode
        this.locale = locale
    }
    /**
     * optString gives an empty string for a missing field; the locale always uses language en with
     * the key as the country, so key JP gives Locale("en", "JP").
     */
    constructor(key: String, jsonObj: JSONObject) {
        this.countryKey = key
        this.localeTranslation = jsonObj.optString("name")
        this.phoneAreaCode = jsonObj.optString("phone_code")
        this.locale = Locale("en", key)
    }
}
