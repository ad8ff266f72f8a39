/*
 * Answers reading-state queries from three sources: the catalog order in bookProvider's comic, the
 * stored progress, and the frameController's RecyclerView. saveProgress posts a chapter-change
 * event when the chapter differs, stores the progress and forwards it to the frame controller.
 * Position checks use indexOf on the catalog keys, which returns -1 for unknown chapter ids.
 */
package com.belnevio.comic.lib.loader

import androidx.recyclerview.widget.LinearLayoutManager
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ComicStore
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData

abstract class BaseReaderState(val comicClient: ComicClient) : ComicStore {
    override fun saveProgress(progressData: ProgressData, frameChange: EventMarker) {
        // 更新阅读进度
        if (comicClient.bookProvider.comic.progressData.chapterId != progressData.chapterId) {
            comicClient.rawDataObservable.post(ChapterChangedArgs(
                comicClient,
                comicClient.bookProvider.comicId,
                comicClient.catalogProvider.getChapterById(progressData.chapterId),
                progressData.pageIndex,
                frameChange))
        }
        comicClient.bookProvider.comic.progressData = progressData
        comicClient.frameController.loadProgress(progressData, frameChange)
    }

    override fun isInFirstChapter(): Boolean {
        val comic = comicClient.bookProvider.comic
        val chapterIds = comic.chapterLinkedHashMap.keys
        // Returns false when the progress chapter is not in the catalog (-1).
        return chapterIds.indexOf(comic.progressData.chapterId) == 0
    }

    override fun isSyncing(): Boolean {
        val comic = comicClient.bookProvider.comic
        val chapterIds = comic.chapterLinkedHashMap.keys
        // True only when the progress chapter is the last one. For example, with 5 chapters index
        // 4 gives 4 + 1 == 5. An unknown chapter gives 0, which matches only an empty catalog.
        return chapterIds.indexOf(comic.progressData.chapterId) + 1 == comic.chapterLinkedHashMap.size
    }

    override fun isFirstPageVisible(): Boolean {
        return (comicClient
            .frameController
            .comicRecyclerView
            .layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0
    }

    /**
     * Compares the last visible position with the last page index. With no pages both are -1
     * (RecyclerView.NO_POSITION), so this returns true.
     */
    override fun isReady(): Boolean {
        return (comicClient
            .frameController
            .comicRecyclerView
            .layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ==
                comicClient.frameController
                    .comicRecyclerView
                    .comicAdapter
                    .pages.size - 1
    }

    override fun isPageDownloaded(pageData: PageData): Boolean {
        val chapterIds = comicClient.bookProvider.comic.chapterLinkedHashMap.keys
        // True only for pages of the first catalog chapter.
        return chapterIds.indexOf(pageData.chapterId) == 0
    }

    override fun isPageLocked(pageData: PageData): Boolean {
        val comic = comicClient.bookProvider.comic
        val chapterIds = comic.chapterLinkedHashMap.keys
        // True only for pages of the last catalog chapter.
        return chapterIds.indexOf(pageData.chapterId) + 1 == comic.chapterLinkedHashMap.size
    }

    override fun isPageLoaded(pageData: PageData): Boolean {
        return pageData.pageIndex == 0
    }

    override fun isPageCached(pageData: PageData): Boolean {
        val metaInfo = comicClient.bookProvider.comic.chapterContentAfterProcessMap[pageData.chapterId]
        // True only for the final page of a processed chapter. For example, with 10 pages,
        // pageIndex 9 matches. An unprocessed chapter gives null, which never equals an Int.
        return if (metaInfo?.pages?.size == pageData.pageIndex+1) {
            true
        } else false
    }
}
