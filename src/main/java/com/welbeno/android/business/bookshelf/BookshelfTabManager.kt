/*
 * Keeps the selected bookshelf tab for the whole process and, on each set, passes the new tab to
 * the one registered listener through onBookDeleted.
 */
package com.welbeno.android.business.bookshelf

import com.welbeno.android.business.bookshelf.listener.BookDeleteListener

object BookshelfTabManager {
    private var currentTab: String? = null
    private var tabListener: BookDeleteListener? = null

    fun getCurrentTab(): String? {
        return currentTab
    }

    fun setTabListener(onTabChangedListener: BookDeleteListener?) {
        this.tabListener = onTabChangedListener
    }

    fun setCurrentTab(tab: String) {
        this.currentTab = tab
        tabListener?.onBookDeleted(tab)
    }
}
