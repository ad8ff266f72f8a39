package com.welbeno.android.business.reader.common.settings

import com.bytedance.news.common.settings.api.annotation.ILocalSettings
import com.bytedance.news.common.settings.api.annotation.LocalSettingGetter
import com.bytedance.news.common.settings.api.annotation.LocalSettingSetter
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * <pre>
 * description: 喜爱引导本地设置
 * </pre>
 */
@Settings(a = "favor_guide_local_settings")
interface FavorGuideLocalSettings : ILocalSettings {

    /**
     * get and save time when guide show.
     */
    @get:LocalSettingGetter
    @set:LocalSettingSetter
    var guideShowTime: Long
}
