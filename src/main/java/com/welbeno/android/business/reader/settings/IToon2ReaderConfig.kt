/*
 * Declares the settings interface bound to key reader_config, returning a ReaderConfigModel that
 * may be null.
 */
package com.welbeno.android.business.reader.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "reader_config")
interface IToon2ReaderConfig : ISettings {

    fun getReaderConfigModel(): ReaderConfigModel?
}
