/*
 * Moves the activity's view pager to this tab's position and reports the click as switch_menu_tab.
 */
package com.welbeno.android.business.detail

import android.view.View
import com.google.android.material.tabs.TabLayout

class TabClickListener(private val tab: TabLayout.Tab, private val activity: ComicDetailActivity) : View.OnClickListener{
  override fun onClick(v: View?) {
    activity.viewPager.currentItem = tab.position
    activity.reportClickPageElement("switch_menu_tab")
  }

}
