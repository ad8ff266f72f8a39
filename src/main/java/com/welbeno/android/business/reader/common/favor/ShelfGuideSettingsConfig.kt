/*
 * Declares the settings interface whose settingsConfig exposes a ShelfGuideConfig read under the
 * "subscribe_optimize_config" key.
 */
package com.welbeno.android.business.reader.common.favor

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "subscribe_optimize_config")
interface ShelfGuideSettingsConfig : ISettings {
    val settingsConfig: ShelfGuideConfig?
}
