/*
 * Exposes a nullable FavorGuideSwitch that FavorGuideSwitchSettings$$Impl parses from JSON read
 * under add_bookshelf_guide.
 */
package com.welbeno.android.business.reader.common.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "add_bookshelf_guide")
interface FavorGuideSwitchSettings : ISettings{
    val favorGuideSwitch : FavorGuideSwitch?
}
