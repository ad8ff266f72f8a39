/*
 * Callback pair the tab layout fires on a click: one for a newly chosen position, one for the tab
 * already selected.
 */
package com.welbeno.android.common.ui.slidingtablayout;

/**
 * Tab选中接口
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
