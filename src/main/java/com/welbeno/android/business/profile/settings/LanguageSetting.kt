/*
 * Settings row whose view type 3 selects the language layout.
 */
package com.welbeno.android.business.profile.settings

class LanguageSetting : SettingItem() {
    override val viewType: Int
        get() = 3
}
