/*
 * Declares the settings interface that @Settings binds to the subscribe_optimize_config key,
 * exposing the parsed config or null.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "subscribe_optimize_config")
interface ShelfRecentFavorSettingsConfig : ISettings {
    val settingsConfig: ShelfRecentFavorConfig?
}
