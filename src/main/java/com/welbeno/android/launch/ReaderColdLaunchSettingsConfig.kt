/*
 * Declares the settings stored under reader_cold_launch, giving readers such as ColdLaunchHelper
 * the parsed cold-launch model.
 */
package com.welbeno.android.launch

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "reader_cold_launch")
interface ReaderColdLaunchSettingsConfig : ISettings {
    fun getSettingsConfig(): ReaderColdLaunchModel
}
