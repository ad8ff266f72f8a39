/*
 * Settings interface annotated app_config; AppConfig$$Impl implements its one boolean flag.
 */
package com.welbeno.android.app

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "app_config")
interface AppConfig: ISettings {
  fun shieldFinalizeTimeoutException(): Boolean
}
