/*
 * An abstract page model that passes chapter and page counts straight to PageData and adds a
 * settable page status, which starts at PageState.PageNormal.
 */
package com.welbeno.android.business.reader.sdk.impl

import com.belnevio.comic.lib.model.PageData

/**
 * see [com.belnevio.comic.lib.model.PageData]
 */
abstract class ReaderPageItem(
        chapterIndex: Int,
        chapterName: String?,
        chapterId: String,
        chapterPageCount: Int,
        pageCount: Int
) : PageData(chapterIndex, chapterName, chapterId, chapterPageCount, pageCount) {

    /**
     * page status
     */
    private var pageStatus = PageState.PageNormal

    fun setPageStatus(status: PageState) {
        pageStatus = status
    }

}
