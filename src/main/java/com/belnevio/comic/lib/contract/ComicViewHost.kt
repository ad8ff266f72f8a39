/*
 * Returns views by an isMain flag, plus a direct getter for the main view.
 */
package com.belnevio.comic.lib.contract

import android.view.View

interface ComicViewHost {
    fun getView(isMain: Boolean): View?
    fun getMainView(): View?
}
