package com.welbeno.android.business.reader.settings

object ReaderSettingsHolder {
    // falls back to an empty config when the settings have none
    private val config: ComicInfoSaveToDbConfig by lazy {
        com.bytedance.news.common.settings.e.a(ComicInfoSaveToDbSettings::class.java).getConfig()
            ?: ComicInfoSaveToDbConfig()
    }

    /**
     * Each flag is read once per process, so updates after first access are not seen.
     */
    val isStripEnable: Boolean by lazy {
        config.enable
    }

    val isComicDetailPreloadEnable: Boolean by lazy {
        // Preloading also requires enable, so enable=false turns both flags off.
        config.enable && config.comicDetailPreloadEnable
    }
}
