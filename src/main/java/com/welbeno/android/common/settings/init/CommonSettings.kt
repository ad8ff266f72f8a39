/*
 * Marks an interface with no properties as an ISettings type, annotated with "common_settings".
 */
package com.welbeno.android.common.settings.init

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "common_settings")
interface CommonSettings : ISettings
