/*
 * Switches the activity's view pager to the clicked tab's position and reports a switch_menu_tab
 * click.
 */
package com.welbeno.android.business.detail

import android.view.View
import com.google.android.material.tabs.TabLayout

class MenuTabClickListener(private val tab: TabLayout.Tab, private val activity: ComicDetailActivity) : View.OnClickListener{
  override fun onClick(v: View?) {
    activity.viewPager.currentItem = tab.position
    activity.reportClickPageElement("switch_menu_tab")
  }

}
