/*
 * Declares the app_config settings group, which has a single boolean flag,
 * shieldFinalizeTimeoutException.
 */
package com.welbeno.android.msg.app

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "app_config")
interface AppConfig : ISettings {
    fun shieldFinalizeTimeoutException(): Boolean
}
