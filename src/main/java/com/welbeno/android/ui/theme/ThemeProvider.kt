/*
 * Supplies a theme color, with alpha defaulting to opaque 1F, and the night-mode state.
 */
package com.welbeno.android.ui.theme

interface ThemeProvider {

    fun getThemeColor1(alpha: Float = 1F): Int

    val isNightMode: Boolean

}
