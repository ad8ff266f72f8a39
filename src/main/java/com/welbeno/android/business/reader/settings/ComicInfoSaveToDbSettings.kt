/*
 * Declares the settings interface bound by its annotation to key comic_info_save_to_db, with a
 * getter that may return null.
 */
package com.welbeno.android.business.reader.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "comic_info_save_to_db")
interface ComicInfoSaveToDbSettings : ISettings {

    fun getConfig(): ComicInfoSaveToDbConfig?
}
