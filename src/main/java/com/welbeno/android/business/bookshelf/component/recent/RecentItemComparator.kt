/*
 * Orders recent items newest-read first by comparing getRealLatestReadTime on each item's
 * bookInfo. Equal times return 0.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.welbeno.android.business.bookshelf.extensions.getRealLatestReadTime
import java.util.Comparator

class RecentItemComparator : Comparator<ShelfRecentBookItem> {
    override fun compare(o1: ShelfRecentBookItem, o2: ShelfRecentBookItem): Int {
        return compareByRank(o1, o2)
    }

    /**
     * 按最近阅读时间倒序比较
     */
    fun compareByRank(o1: ShelfRecentBookItem, o2: ShelfRecentBookItem): Int {
        // Example: times 200 and 100 return -1, so the item read at 200 sorts ahead.
        if (o1.bookInfo.getRealLatestReadTime() > o2.bookInfo.getRealLatestReadTime()) return -1
        if (o1.bookInfo.getRealLatestReadTime() < o2.bookInfo.getRealLatestReadTime()) return 1
        return 0
    }

}
