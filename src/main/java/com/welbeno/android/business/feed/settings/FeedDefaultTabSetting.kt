/*
 * Declares the config value that FeedDefaultTabSetting$$Impl serves from feed_tab_config, null
 * when nothing usable is stored.
 */
package com.welbeno.android.business.feed.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "feed_tab_config")
interface FeedDefaultTabSetting : ISettings {

    /**
     * ab配置
     */
    val config: FeedTabConfig?
}
