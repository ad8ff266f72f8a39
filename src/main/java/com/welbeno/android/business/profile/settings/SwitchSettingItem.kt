/*
 * Plain settings row of view type 2, kept whatever the visibility value.
 */
package com.welbeno.android.business.profile.settings

class SwitchSettingItem : SettingItem() {

  override val viewType: Int
    get() = 2

}
