/*
 * Storage contract for one reader: it reads and saves reading progress, and returns book, catalog
 * and parsed chapter data as Result2 values. Separate callbacks accept catalog, comic and chapter
 * results for a Comic. It also deletes chapters and comics, clears cached chapters, and answers
 * yes/no questions about a page's download, load, cache and lock state. Other queries report
 * syncing, readiness, whether reading is in the first chapter and whether the first page is
 * visible.
 */
package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.model.Comic
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.result.Result2
import org.json.JSONException

interface ComicStore {
    fun isInFirstChapter(): Boolean

    fun getProgress(comicId: String): ProgressData

    fun saveProgress(progressData: ProgressData, frameChange: EventMarker)

    fun getBookResult(comicId: String): Result2

    fun getCatalogResult(comicId: String): Result2

    @Throws(JSONException::class)
    fun parseChapter(chapterId: String): Result2

    fun onCatalogResult(comic: Comic, result: Result2)
    fun onComicResult(comic: Comic, result: Result2)
    fun onChapterResult(comic: Comic, chapterId: String, result: Result2)

    fun deleteChapter(comicId: String)

    fun deleteComic(comicId: String)

    fun clearCache(chapterId: String)

    fun isPageDownloaded(pageData: PageData): Boolean

    fun isPageLoaded(pageData: PageData): Boolean

    fun isPageCached(pageData: PageData): Boolean

    fun isPageLocked(pageData: PageData): Boolean

    fun isSyncing(): Boolean

    fun isReady(): Boolean
    fun isFirstPageVisible(): Boolean
}
