/*
 * Supplies the header or footer view and its heights, and is told about chapter changes; the
 * client and release come through ClientLifecycle.
 */
package com.belnevio.comic.lib.contract

import android.view.View
import com.belnevio.comic.lib.model.ChapterChangedArgs

interface HeaderFooterProvider : ClientLifecycle {
    fun createView(isHeader: Boolean): View?
    fun onChapterChanged(args: ChapterChangedArgs)
    fun getHeaderHeight(isHeader: Boolean): Int
    fun getFooterHeight(isHeader: Boolean): Int
}
