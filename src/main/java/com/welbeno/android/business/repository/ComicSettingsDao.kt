package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicUserPrefs

interface ComicSettingsDao {
    fun loadSettings(): ComicUserPrefs

    fun saveSettings(
        settings: ComicUserPrefs
    )

    /**
     * defaultValue covers a key with no stored Int.
     */
    fun getSettingInt(
        key: String,
        defaultValue: Int
    ): Int
}
