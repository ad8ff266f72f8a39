/*
 * Base of every settings row: a fixed view type, a selection flag, and a filtering marker.
 */
package com.welbeno.android.business.profile.settings

abstract class SettingItem(val isAlwaysVisible: Boolean = false) {
  var isSelected: Boolean = false
  abstract val viewType: Int
}
