/*
 * Supplies the comic reader library with book, catalog and reading-progress data taken from the
 * view model's page loader directory info, rather than parsing chapters itself. Book and catalog
 * results come from the directory's book info and item list. getProgress picks a start chapter and
 * page from an externally set chapter id or the stored read history, then falls back to the
 * directory's first entry. Saved progress is pushed onto the client's comic, and position and
 * cache queries go to the page loader.
 */
package com.welbeno.android.business.reader.sdk.impl

import com.bytedance.common.utility.StringUtils
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.helpers.allItemList
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.loader.BaseReaderState
import com.belnevio.comic.lib.model.BookResult
import com.belnevio.comic.lib.model.CatalogResult
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.Comic
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.result.ErrorResult
import com.belnevio.comic.lib.result.Result2

class DorteriaComicProvider(private val readerViewModel: ReaderViewModel) : BaseReaderState(readerViewModel.comicClient) {

    private var lastProgress: ProgressData? = null
    /**
     * Chapter to open at, set by the factory before the library asks for progress; when non-empty
     * it takes priority over the stored read history in getProgress.
     */
    var currentChapterId: String? = null

    override fun getBookResult(comicId: String): Result2 {
        // Falls back to an empty name when the directory info or its book info is not yet
        // available.
        val comicName = readerViewModel.pageLoader.directoryInfo?.bookInfo?.name ?: ""
        ComicLogger.info(TAG, "prepareComic: comicId=$comicId, name=$comicName")
        return BookResult(comicId = comicId, comicName = comicName)
    }

    override fun getCatalogResult(comicId: String): Result2 {
        // A linked map keeps the directory's item order; a repeated item id replaces its entry but
        // keeps its first position.
        val chapterLinkMap = linkedMapOf<String, ChapterLink>()
        val catalogResult = CatalogResult(comicId = comicId, chapterLinkMap = chapterLinkMap)
        readerViewModel.pageLoader.directoryInfo?.let { data ->
            data.allItemList()?.forEach { itemId ->
                val chapter = ChapterLink(chapterId = itemId, catalogName = "")
                chapterLinkMap[itemId] = chapter
            }
            ComicLogger.info(TAG, "prepareCatalog: $catalogResult")
        }
        return catalogResult
    }

    override fun getProgress(comicId: String): ProgressData {
        val data = readerViewModel.pageLoader.directoryInfo
        return if (data != null) {
            val bookInfo = data.bookInfo
            // True when the latest read item was a volume, so the volume history and volume list
            // are preferred below.
            val needVolume = bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem
            ProgressData.createEmpty().apply {
                runSafely {
                    if (StringUtils.isEmpty(currentChapterId).not()) {
                        this.chapterId = currentChapterId!!
                        // The page comes from whichever history names this chapter, main history
                        // checked first; e.g. currentChapterId "c5" with latestReadItemId "c5" and
                        // readPageProgress 12 gives page 12, and an id matching neither history
                        // starts at page 0.
                        this.pageIndex = when (currentChapterId) {
                            bookInfo.latestReadItemId -> bookInfo.readPageProgress
                            bookInfo.volumeReadHistory?.volumeLatestReadItemId -> bookInfo.volumeReadHistory.volumeReadPageProgress
                            else -> 0
                        }
                    } else {
                        // With no chapter id set, the saved history is used as is; a missing
                        // volume history gives an empty id and page 0.
                        val latestReadItemId = if (needVolume) {
                            bookInfo.volumeReadHistory?.volumeLatestReadItemId ?: ""
                        } else {
                            bookInfo.latestReadItemId
                        }
                        val readPageProgress = if (needVolume) {
                            bookInfo.volumeReadHistory?.volumeReadPageProgress
                        } else {
                            bookInfo.readPageProgress
                        } ?: 0
                        this.chapterId = latestReadItemId
                        this.pageIndex = readPageProgress
                    }
                }
                // Fall back to the first entry when the chosen chapter is not in the directory.
                if (data.itemList?.contains(chapterId) != true && data.volumeList?.contains(chapterId) != true) {
                    // Prefers the first volume when needVolume, otherwise the first item, each
                    // falling back to the other list and finally to an empty id; the page restarts
                    // at 0.
                    this.chapterId = if (needVolume) {
                        data.volumeList?.firstOrNull() ?: data.itemList?.firstOrNull()
                    } else {
                        data.itemList?.firstOrNull() ?: data.volumeList?.firstOrNull()
                    } ?: ""
                    this.pageIndex = 0
                }
                ComicLogger.info(TAG, "prepareProgress: $this")
            }
        } else {
            // Without directory info the progress stays empty.
            ProgressData.createEmpty()
        }
    }

    override fun parseChapter(chapterId: String): Result2 {
        return ErrorResult(RuntimeException())
    }

    override fun onComicResult(comic: Comic, result: Result2) {

    }

    override fun onChapterResult(comic: Comic, chapterId: String, result: Result2) {

    }

    override fun onCatalogResult(comic: Comic, result: Result2) {
    }

    override fun deleteChapter(comicId: String) {

    }

    override fun deleteComic(comicId: String) {
    }

    override fun clearCache(chapterId: String) {
    }

    override fun saveProgress(progressData: ProgressData, frameChange: EventMarker) {
        lastProgress = lastProgress ?: ProgressData.createEmpty()
        lastProgress?.chapterId = progressData.chapterId
        lastProgress?.pageIndex = progressData.pageIndex
        // Records the given progress on the client's current comic.
        this.comicClient.bookProvider.comic.progressData = progressData
    }

    override fun isInFirstChapter(): Boolean {
        return readerViewModel.pageLoader.isCurrentFirstOfBook(this.comicClient)
    }

    override fun isSyncing(): Boolean {
        return readerViewModel.pageLoader.isCurrentLastOfBook(this.comicClient)
    }

    override fun isPageLoaded(pageData: PageData): Boolean {
        // Loaded and cached are both answered by whether the page loader has this page's chapter
        // cached.
        return readerViewModel.pageLoader.isChapterCached(pageData.chapterId)
    }

    override fun isPageCached(pageData: PageData): Boolean {
        return readerViewModel.pageLoader.isChapterCached(pageData.chapterId)
    }

    companion object {
        private const val TAG = "DorteriaComicProvider"
    }
}
