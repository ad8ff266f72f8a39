/*
 * Contract for a tab renderer: it supplies a layout, binds to a HomeTabView, plays an AnimState
 * animation (by default loopCount 0 with looping on), and restyles the tab for selection.
 */
package com.welbeno.android.business.homepage.tab

import com.welbeno.android.business.homepage.animation.AnimState

interface HomeTabRenderer {
    val layoutRes: Int


    fun bindView(homeTabView: HomeTabView)

    fun playAnimation(state: AnimState, loopCount: Int = 0, loop: Boolean = true)

    fun applySelected(isSelected: Boolean)

    fun updateRepeatFlag()

}
