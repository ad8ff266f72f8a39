/*
 * Declares a local settings group named app_pay_debug_local_settings that holds one boolean flag,
 * read and written through an annotated getter and setter. AppPayDebugLocalSettings$$Impl provides
 * the code behind them.
 */
package com.welbeno.android.tech.pay_api

import com.bytedance.news.common.settings.api.annotation.ILocalSettings
import com.bytedance.news.common.settings.api.annotation.LocalSettingGetter
import com.bytedance.news.common.settings.api.annotation.LocalSettingSetter
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(
   a = "app_pay_debug_local_settings"
)
interface AppPayDebugLocalSettings : ILocalSettings {
   @LocalSettingGetter
   fun getConnectEnable(): Boolean

   @LocalSettingSetter
   fun setConnectEnable(enable: Boolean)
}
