package com.welbeno.android.common.language

import java.util.Locale

/**
 * The languages the app offers: the tag saved and matched, the locale applied, and the
 * ui_language value sent to the server. DEBUG is the pseudo-locale for layout checks.
 */
enum class AppLanguage(val languageTag: String, val locale: Locale, val ui_language: String) {
    ENG("en", Locale.ENGLISH, "en"),
    JA("ja", Locale.JAPANESE, "ja"),
    DEBUG("en-XA", Locale("en", "XA"), "en")
}
