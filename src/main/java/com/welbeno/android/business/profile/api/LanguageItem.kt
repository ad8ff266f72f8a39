/*
 * Pairs two language labels with the locale they describe.
 */
package com.welbeno.android.business.profile.api

import java.util.Locale

class LanguageItem(
    val localLanguageTranslation: String,
    val localLanguage: String,
    val locale: Locale
)
