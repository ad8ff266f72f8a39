package com.welbeno.android.business.trialread.widget

import com.welbeno.android.business.trialread.page.ReaderPageData
import com.belnevio.comic.lib.model.PageData

object ChapterLabelResolver {

    /**
     * Finds the value stored for [pageIndex] in the page's url map.
     *
     * Search order:
     *  1. Exact match on [pageIndex].
     *  2. Lower keys, from [pageIndex] - 1 down to 0.
     *  3. Higher keys, from [pageIndex] + 1 up to 3.
     *
     * @return the matched value, or null if [pageData] is not a [ReaderPageData] or no key matches
     */
    fun findLabelForIndex(pageIndex: Int, pageData: PageData?): String? {
        if (pageData !is ReaderPageData) return null

        // Exact match first.
        for ((key, value) in pageData.pageUrls) {
            if (key == pageIndex) return value
        }

        // Lower keys.
        for (cursor in (pageIndex - 1) downTo 0) {
            for ((key, value) in pageData.pageUrls) {
                if (key == cursor) return value
            }
        }

        // Higher keys, up to 3.
        for (cursor in (pageIndex + 1)..3) {
            for ((key, value) in pageData.pageUrls) {
                if (key == cursor) return value
            }
        }

        return null
    }
}
