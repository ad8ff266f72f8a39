/*
 * Tracks one user's reading of one book: start and end times, current chapter and page, their
 * counts, total duration, lists of read ids and a completion flag.
 */
package com.welbeno.android.business.model

class ComicReadInfo(
    val userId: String,
    val bookId: String
) {
    var startTime: Long = 0
    var endTime: Long = 0
    var chapterId: String? = null
    var pageId: String? = null
    var chapterCount: Int? = null
    var pageCount: Int? = null
    var readDuration: Long = 0
    var readChapterIds: List<String>? = ArrayList()
    var readPageIds: List<String>? = ArrayList()
    var completed: Boolean? = false

    companion object {
        /**
         * Builds a record for the given userId with the source's bookId and copies every other
         * field except startTime, which stays 0; the id lists are assigned by reference, so both
         * records share the same list objects.
         */
        fun copyOf(
            userId: String,
            source: ComicReadInfo
        ): ComicReadInfo = ComicReadInfo(userId, source.bookId).apply {
            readChapterIds = source.readChapterIds
            completed = source.completed
            endTime = source.endTime
            chapterId = source.chapterId
            chapterCount = source.chapterCount
            readPageIds = source.readPageIds
            pageId = source.pageId
            pageCount = source.pageCount
            readDuration = source.readDuration
        }
    }
}
