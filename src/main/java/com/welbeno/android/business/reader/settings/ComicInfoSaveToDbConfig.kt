/*
 * Gson model of two flags read from keys enable and comic_detail_preload_enable; both stay false
 * unless the JSON sets them.
 */
package com.welbeno.android.business.reader.settings

import com.google.gson.annotations.SerializedName

class ComicInfoSaveToDbConfig {
    @SerializedName(value = "enable")
    var enable: Boolean = false
        private set
    @SerializedName(value = "comic_detail_preload_enable")
    var comicDetailPreloadEnable: Boolean = false
        private set
}
