/*
 * Sorts bookshelf books newest first. The real latest read time decides first, then the last
 * operation time. When both are equal, books that are not built in come before built-in ones. A
 * full tie returns 0.
 */
package com.welbeno.android.business.bookshelf.component.favor

import com.welbeno.android.business.bookshelf.extensions.getRealLatestReadTime
import com.welbeno.android.model.BookSource
import com.welbeno.android.model.BookshelfBook
import java.util.Comparator

class BookshelfSortComparator : Comparator<BookshelfBook> {
    override fun compare(o1: BookshelfBook, o2: BookshelfBook): Int {
        // 1. 处理最新阅读时间（优先级最高）
        if (o1.bookInfo.getRealLatestReadTime() > o2.bookInfo.getRealLatestReadTime()) {
            // A negative result puts o1 first, so the larger read time comes earlier. For example,
            // 500 against 300 gives -1.
            return -1
        }
        if (o1.bookInfo.getRealLatestReadTime() < o2.bookInfo.getRealLatestReadTime()) {
            return 1
        }

        return when {
            // 2. 最新操作时间比较
            o1.lastOperateTime > o2.lastOperateTime -> -1
            o1.lastOperateTime < o2.lastOperateTime -> 1
            // 3. 书籍来源比较
            (o1.bookSource == BookSource.BUILT_IN_BOOK) && (o2.bookSource != BookSource.BUILT_IN_BOOK) -> 1
            (o1.bookSource != BookSource.BUILT_IN_BOOK) && (o2.bookSource == BookSource.BUILT_IN_BOOK) -> -1
            else -> 0
        }
    }
}
