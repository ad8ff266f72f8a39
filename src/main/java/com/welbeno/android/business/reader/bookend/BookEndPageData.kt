/*
 * Marks a reader page as the book-end page; it adds nothing to ReaderPageItem beyond its distinct
 * type.
 */
package com.welbeno.android.business.reader.bookend

import com.welbeno.android.business.reader.sdk.impl.ReaderPageItem

class BookEndPageData constructor(
    pageIndex: Int,
    name: String = "",
    chapterId: String = "",
    pageCount: Int = 0,
    chapterPageCount: Int = 0
) : ReaderPageItem(pageIndex, name, chapterId, pageCount, chapterPageCount)
