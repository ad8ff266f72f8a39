/*
 * Contract for a picker that lists countries and languages, can be refreshed or dismissed, and
 * reports choices to a SelectionListener.
 */
package com.welbeno.android.business.profile.api

interface RegionOptions {
    fun getCountries(): List<CountryCode>
    fun getLanguages(): List<LanguageItem>
    fun setSelectionListener(listener: SelectionListener)
    fun refresh()
    fun select()
    fun dismiss()
}
