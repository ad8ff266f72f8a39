/*
 * Declares the settings contract for key "libra_temp_test_config", returning a nullable
 * TestConfigModel.
 */
package com.welbeno.android.business.homepage.test

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "libra_temp_test_config")
interface LibraTestSettings : ISettings {
    fun getSettingsConfig(): TestConfigModel?
}
