/*
 * Settings row of view type 5, shown with the logout layout.
 */
package com.welbeno.android.business.profile.settings

class LogoutSetting : SettingItem(true) {
    override val viewType: Int
        get() = 5
}
