/*
 * Settings row of view type 7, shown with the show-comment layout.
 */
package com.welbeno.android.business.profile.settings

class ShowCommentSetting : SettingItem(true) {
    override val viewType: Int
        get() = 7
}
