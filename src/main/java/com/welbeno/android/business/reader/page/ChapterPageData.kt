/*
 * A reader page item that also carries its chapter's ApiItemInfo, which PageViewHolder hands to
 * the chapter-end view when binding.
 */
package com.welbeno.android.business.reader.page

import com.welbeno.android.business.reader.sdk.impl.ReaderPageItem
import com.welbeno.android.model.ApiItemInfo

class ChapterPageData(
    pageIndex: Int,
    val chapterInfo: ApiItemInfo,
    name: String = "",
    chapterId: String = "",
    pageCount: Int = 0,
    chapterPageCount: Int = 0
) : ReaderPageItem(pageIndex, name, chapterId, pageCount, chapterPageCount)
