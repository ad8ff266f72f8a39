/*
 * Mutable reading position for one book: chapter and page index, last and total read time, a
 * completion flag and an optional last position string.
 */
package com.welbeno.android.business.model

class ComicReadProgress {
    var bookId: String = ""
    var chapterId: String = ""
    var chapterIndex: Int = 0
    var lastReadTime: Long = 0
    var totalReadTime: Long = 0
    var completed: Boolean = false
    var pageIndex: Int = 0
    var lastPosition: String? = null
}
