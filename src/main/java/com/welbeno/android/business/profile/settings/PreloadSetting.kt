/*
 * Settings row of view type 1, shown with the preload layout.
 */
package com.welbeno.android.business.profile.settings

class PreloadSetting : SettingItem() {
    override val viewType: Int
        get() = 1
}
