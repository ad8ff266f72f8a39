/*
 * Called by HomePageTabLayout on a tab click with the previous tab, which is null before any
 * selection, and the new one.
 */
package com.welbeno.android.business.homepage.tab

import com.welbeno.android.business.homepage.animation.HomeTab

interface OnTabChangeListener {
    fun onTabChanged(oldTab: HomeTab?, newTab: HomeTab?)
}
