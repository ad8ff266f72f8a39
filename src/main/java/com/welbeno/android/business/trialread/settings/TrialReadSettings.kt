/*
 * Declares the show_preview_detail settings entry, exposing its parsed TrialReadConfig or null.
 */
package com.welbeno.android.business.trialread.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "show_preview_detail")
interface TrialReadSettings : ISettings{
    val trialReadConfig: TrialReadConfig?
}
