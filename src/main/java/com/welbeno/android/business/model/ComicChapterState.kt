/*
 * Mutable per-chapter record tying a book, chapter and source id to a download status and update
 * time, with optional source and book data.
 */
package com.welbeno.android.business.model

import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookSource

class ComicChapterState {
    var bookId: String = ""

    var chapterId: String = ""
    var chapterTitle: String = ""

    var sourceId: String = ""
    /**
     * Starts at -1 until a status is assigned.
     */
    var downloadStatus: Int = -1
    var updateTime: Long = 0

    var bookSource: BookSource? = null
    var bookInfo: ApiBookInfo? = null
}
