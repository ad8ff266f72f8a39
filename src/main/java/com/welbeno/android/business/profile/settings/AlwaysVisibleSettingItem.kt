/*
 * Settings row with isAlwaysVisible set, so filterItems drops it when visibility is false.
 */
package com.welbeno.android.business.profile.settings

class AlwaysVisibleSettingItem : SettingItem(isAlwaysVisible = true) {
  override val viewType: Int
    get() = 6
}
