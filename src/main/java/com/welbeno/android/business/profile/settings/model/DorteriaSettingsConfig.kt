/*
 * Declares the settings entry stored under key settings_config; its getter yields the parsed
 * configuration model, possibly null.
 */
package com.welbeno.android.business.profile.settings.model

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "settings_config")
interface DorteriaSettingsConfig : ISettings {
    fun getSettingsConfig(): SettingsConfigModel?
}
