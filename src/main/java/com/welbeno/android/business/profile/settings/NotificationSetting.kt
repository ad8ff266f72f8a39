/*
 * Settings row of view type 4, shown with the notification layout.
 */
package com.welbeno.android.business.profile.settings

class NotificationSetting : SettingItem() {
    override val viewType: Int
        get() = 4
}
