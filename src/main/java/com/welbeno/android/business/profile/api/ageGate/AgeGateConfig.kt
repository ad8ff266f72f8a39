/*
 * Declares the settings-backed key age_range_config, whose value is read as an AgeGateConfig2
 * through getAgeGate.
 */
package com.welbeno.android.business.profile.api.ageGate

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "age_range_config")
interface AgeGateConfig : ISettings {
    fun getAgeGate(): AgeGateConfig2
}
