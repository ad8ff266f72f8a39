package com.welbeno.android.business.profile.settings

/**
 * View type 1 selects DownloadViewHolder, which is also the adapter's fallback.
 */
class PreloadSetting : SettingItem() {
    override fun getViewType(): Int {
        return 1
    }
}
