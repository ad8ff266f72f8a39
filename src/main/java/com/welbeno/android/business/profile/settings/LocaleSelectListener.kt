/*
 * Receives the Locale of the language row a user tapped.
 */
package com.welbeno.android.business.profile.settings

import java.util.Locale

interface LocaleSelectListener {
    fun onLocaleSelected(locale: Locale)
}
