/*
 * Page data for an ordinary reader page. It starts unloaded and of normal type, and carries a map
 * from integer keys to URLs and an optional title.
 */
package com.welbeno.android.business.trialread.page

import com.belnevio.comic.lib.model.PageData

class ReaderPageData(
    pageIndex: Int,
    name: String = "",
    chapterId: String = "",
    pageCount: Int = 0,
    chapterPageCount: Int = 0
) : PageData(pageIndex, name, chapterId, pageCount, chapterPageCount) {

    var loaded = false
    var pageType: PageType = PageType.PageNormal
    val pageUrls: MutableMap<Int, String> = mutableMapOf()
    var title: String? = null
}
