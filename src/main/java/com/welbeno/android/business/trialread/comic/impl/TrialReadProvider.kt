/*
 * Serves the comic library's reader state from the trial read view model rather than from storage.
 * parseChapter resolves a chapter through the catalog, then reuses content cached on the comic or
 * loads the pages from the view model and caches them. getCatalogResult exposes at most one
 * chapter, the trial item. getProgress rebuilds a position from the book info and prefers the
 * chapter id set through setCurrentChapterId. saveProgress writes the position back onto the
 * comic; the delete, clear and result callbacks have empty bodies.
 */
package com.welbeno.android.business.trialread.comic.impl

import com.bytedance.common.utility.m
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.belnevio.comic.lib.loader.BaseReaderState
import com.belnevio.comic.lib.model.CatalogResult
import com.belnevio.comic.lib.model.BookResult
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.Comic
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.OriginalContentResult
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.result.ErrorResult
import com.belnevio.comic.lib.result.Result2
import org.json.JSONException

class TrialReadProvider(readerViewModel: TrialReadViewModel) :
    BaseReaderState(readerViewModel.comicClient) {

    private val viewModel: TrialReadViewModel = readerViewModel

    /**
     * Set by TrialReadProviderFactory before the provider is returned; when it is null,
     * getProgress falls back to the book's latest read item.
     */
    private var currentChapterId: String? = null
    private var progress: ProgressData? = null

    fun setCurrentChapterId(chapterId: String?) {
        currentChapterId = chapterId
    }

    override fun deleteComic(comicId: String) {
    }

    @Throws(JSONException::class)
    override fun parseChapter(chapterId: String): Result2 {
        // Returns an ErrorResult when the catalog has no entry for the id.
        val index = comicClient.catalogProvider.getChapterById(chapterId)
        return if (index == null) {
            ErrorResult(IllegalArgumentException("can not find index data for id: $chapterId"))
        } else {
            // Content already cached on the comic is returned first, so a cached chapter is not
            // loaded again.
            val cachedContent = comicClient.bookProvider.comic.chapterContentMap[chapterId]
            if (cachedContent != null) {
                OriginalContentResult(index, cachedContent)
            } else {
                val content = ChapterContent2(chapterId)
                val bookInfo = viewModel.trialReadData
                // Without trial data or item content, an empty content is returned without being
                // cached, so a later call tries to load again.
                if (bookInfo?.itemContent == null) {
                    OriginalContentResult(index, content)
                } else {
                    // A null page list still leaves an empty content in the cache, so later calls
                    // return that empty content without reloading.
                    val pageList = viewModel.loadChapterItems(chapterId)
                    if (pageList != null) {
                        content.pages.addAll(pageList)
                    }
                    comicClient.bookProvider.comic.chapterContentMap[chapterId] = content
                    OriginalContentResult(index, content)
                }
            }
        }
    }

    override fun saveProgress(progressData: ProgressData, frameChange: EventMarker) {
        // The local copy is created on the first save and then overwritten field by field.
        if (this.progress == null) {
            this.progress = ProgressData.createEmpty()
        }
        this.progress?.run {
            chapterId = progressData.chapterId
        }
        this.progress?.run {
            pageIndex = progressData.pageIndex
        }
        // The comic keeps the passed object itself, not the local copy.
        comicClient.bookProvider.comic.progressData = progressData
    }

    override fun onComicResult(comic: Comic, result: Result2) {
    }

    override fun onChapterResult(comic: Comic, chapterId: String, result: Result2) {
    }

    override fun onCatalogResult(comic: Comic, result: Result2) {
    }

    override fun deleteChapter(comicId: String) {
    }

    override fun clearCache(chapterId: String) {
    }

    override fun getProgress(comicId: String): ProgressData {
        val trialReadData = viewModel.trialReadData
        if (trialReadData != null) {
            val latestProgress = ProgressData.createEmpty()
            val bookInfo = trialReadData.bookInfo
            // With no usable chapter id (it is null, or m.a returns true for it), the book's
            // latest read item and its page progress are used directly.
            if (currentChapterId == null || m.a(currentChapterId)) {
                latestProgress.chapterId = bookInfo.latestReadItemId
                latestProgress.pageIndex = bookInfo.readPageProgress
            } else {
                currentChapterId?.let {
                    latestProgress.run {
                        chapterId = it
                    }
                    // The page index comes from whichever history names this chapter. With current
                    // c2, latest read c1 and volume latest c2, it is volumeReadPageProgress; a
                    // chapter that matches neither gets 0.
                    var pageIndex = 0
                    if (bookInfo.latestReadItemId == it) {
                        pageIndex = bookInfo.readPageProgress
                    } else if (bookInfo.volumeReadHistory?.volumeLatestReadItemId == it) {
                        pageIndex = bookInfo.volumeReadHistory.volumeReadPageProgress
                    }
                    latestProgress.run {
                        this.pageIndex = pageIndex
                    }
                }
            }
            return latestProgress
        } else {
            // Without trialReadData, it returns fresh ProgressData.createEmpty() with no fields set.
            return ProgressData.createEmpty()
        }
    }

    override fun getBookResult(comicId: String): Result2 {
        val trialReadData = viewModel.trialReadData
        // Missing trial data or a missing name falls back to an empty book name.
        val bookName = trialReadData?.bookInfo?.name ?: ""
        return BookResult(comicId, bookName)
    }

    override fun getCatalogResult(comicId: String): Result2 {
        val chapterMap = LinkedHashMap<String, ChapterLink>()
        val bookResult = CatalogResult(comicId, chapterMap)
        val trialReadData = viewModel.trialReadData
        if (trialReadData != null) {
            // The catalog holds only the trial item's id, with an empty second ChapterLink
            // argument; without trial data the catalog is empty.
            val itemId = trialReadData.itemContent.itemInfo.itemId
            val chapterLink = ChapterLink(itemId, "")
            chapterMap[itemId] = chapterLink
            return bookResult
        } else {
            return bookResult
        }
    }
}
