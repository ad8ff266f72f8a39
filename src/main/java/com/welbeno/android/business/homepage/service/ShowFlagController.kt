/*
 * Holds an Int bit set of show flags, which addShowFlag extends with bitwise OR.
 */
package com.welbeno.android.business.homepage.service

interface ShowFlagController {

    var showFlag: Int

    fun addShowFlag(flag: Int) {
        showFlag = showFlag or flag
    }

    fun onDismissPassive(passive: Boolean = false) {}
}
