/*
 * Immutable event value pairing an optional home tab with a double-click flag.
 */
package com.welbeno.android.business.homepage.event

import com.welbeno.android.business.homepage.animation.HomeTab

data class HomeBottomTabRepeatClick(
  val homeTab: HomeTab?,
  val isDoubleClick: Boolean
)
