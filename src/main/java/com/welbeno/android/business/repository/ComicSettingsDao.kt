package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicUserPrefs

interface ComicSettingsDao {
    fun loadSettings(): ComicUserPrefs?

    fun saveSettings(
        settings: ComicUserPrefs
    )

    /**
     * value is written, and the number of rows changed is returned.
     */
    fun updateSettingInt(
        key: String,
        value: Int
    ): Int
}
