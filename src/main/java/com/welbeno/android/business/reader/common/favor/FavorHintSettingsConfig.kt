/*
 * Declares the settings interface whose settingsConfig exposes a FavorHintModel read under the
 * "favor_hint_config" key.
 */
package com.welbeno.android.business.reader.common.favor

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "favor_hint_config")
interface FavorHintSettingsConfig : ISettings {
    val settingsConfig: FavorHintModel?
}
