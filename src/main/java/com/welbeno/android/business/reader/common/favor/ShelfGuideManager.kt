/*
 * Decides from remote settings whether the bookshelf guide may appear at all. Settings are fetched
 * through SettingsManager once, on first use, and the flag is read from them once as well, so
 * later setting changes are not seen until the process restarts.
 */
package com.welbeno.android.business.reader.common.favor

import com.bytedance.news.common.settings.SettingsManager

object ShelfGuideManager {

    private val settingsConfig by lazy { ShelfGuideSettingsProvider.loadSettingsConfig() }
    /**
     * Reads the flag through loadConfig, so the first access also triggers the settings load
     * above.
     */
    private val cachedShowCount by lazy { ShelfGuideShowCountProvider.getShowCount() }

    fun shouldShowGuide(): Boolean {
        // Only the exact value 1 enables the guide; 0 (the default when settings are absent) or
        // any other number disables it.
        return getShowCount() == 1
    }

    private fun loadConfig(): ShelfGuideConfig {
        return settingsConfig
    }

    private fun getShowCount(): Int {
        return cachedShowCount
    }

    private object ShelfGuideSettingsProvider {
        fun loadSettingsConfig(): ShelfGuideConfig {
            return SettingsManager.obtain(ShelfGuideSettingsConfig::class.java).settingsConfig
                ?: ShelfGuideConfig()
        }
    }

    private object ShelfGuideShowCountProvider {
        fun getShowCount(): Int {
            return loadConfig().shouldShowGuide
        }
    }
}
