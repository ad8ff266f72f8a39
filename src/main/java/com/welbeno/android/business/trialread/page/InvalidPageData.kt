/*
 * Marker page type for an unavailable item; InvalidViewHolder binds only pages of this class.
 */
package com.welbeno.android.business.trialread.page

import com.belnevio.comic.lib.model.PageData

class InvalidPageData(
    pageIndex: Int,
    name: String = "",
    chapterId: String = "",
    pageCount: Int = 0,
    chapterPageCount: Int = 0
) : PageData(pageIndex, name, chapterId, pageCount, chapterPageCount)
