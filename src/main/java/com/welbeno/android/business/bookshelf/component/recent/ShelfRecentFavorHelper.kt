/*
 * Reads the subscribe-button setting lazily, once, falling back to a default config when none is
 * returned; isEnabled is true only for value 1.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.bytedance.news.common.settings.e

object ShelfRecentFavorHelper {

    private val settings by lazy {
        e.a(ShelfRecentFavorSettingsConfig::class.java).settingsConfig ?: ShelfRecentFavorConfig()
    }

    private val state by lazy {
        settings.shouldShowSubscribeButton
    }

    fun isEnabled(): Boolean {
        return state == 1
    }
}
