/*
 * Exposes a nullable FavorGuideConfig that FavorGuideSettings$$Impl parses from JSON read from
 * mStorage.
 */
package com.welbeno.android.business.reader.common.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "favor_guide_config")
interface FavorGuideSettings : ISettings{
    val favorGuideConfig : FavorGuideConfig?
}
