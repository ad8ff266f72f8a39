/*
 * Fills the comic reader's page list with chapters and keeps it in step as neighbouring chapters
 * arrive. A chapter is first shown as one loading page. Its data then comes from the page loader's
 * cache or from a network fetch, and buildChapterItems turns it into page items: only the free
 * pages when the chapter is locked, all pages otherwise. prepareDataList puts the previous and
 * next chapters around it when they can already be built, and fetches them when they can't.
 * Current, previous and next fetches each hold their own Disposable, so a new fetch of one kind
 * disposes the pending one of that kind. Chapters that arrive later are added at the front or
 * back, or in place of a lone error page.
 */
package com.welbeno.android.business.reader.sdk.impl

import android.text.TextUtils
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.reader.bookend.BookEndPageData
import com.welbeno.android.business.reader.data.ComicDataHelper
import com.welbeno.android.business.reader.data.Completion
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.page.ChapterPageData
import com.welbeno.android.business.reader.sdk.page.ErrorPageItem
import com.welbeno.android.business.reader.sdk.page.InvalidPageItem
import com.welbeno.android.business.reader.sdk.page.LoadingPageItem
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.common.config.FeatureFlags
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.a.FrameController
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.DefaultReaderEvent
import com.belnevio.comic.lib.model.EmptyReaderEvent
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.view.BaseComicView
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.service_seek.ServiceLocator

class DorteriaFrameController(comicLayout: BaseComicView, val readerViewModel: ReaderViewModel) : FrameController() {

    /**
     * Disposable of the latest fetch for the chapter being opened. loadChapterData disposes and
     * replaces it, and release disposes it.
     */
    private var currentChapterDisposable: Disposable? = null
    /**
     * Disposable of the latest fetch for the chapter before the current one.
     * loadPreviousChapterWithCallback replaces it.
     */
    private var previousChapterDisposable: Disposable? = null
    /**
     * Disposable of the latest fetch for the chapter after the current one.
     * loadNextChapterWithCallback replaces it.
     */
    private var nextChapterDisposable: Disposable? = null

    companion object {
        private const val TAG = "DorteriaFrameController"
    }

    init {
        // Uses the layout's recycler view, so every later comicAdapter lookup and page replacement
        // acts on the list that layout shows.
        comicRecyclerView = comicLayout.comicRecyclerView
    }

    /**
     * Returns at once when no client is attached or the progress has no chapter id. Otherwise it
     * loads with no placeholder page and no completion.
     */
    override fun loadProgress(progressData: ProgressData, iFrameChange: EventMarker) {
        if (!isClientAttached()) {
            return
        }
        if (TextUtils.isEmpty(progressData.chapterId)) {
            return
        }
        loadChapterData(progressData, iFrameChange)
    }

    /**
     * Like loadProgress, but it first replaces the whole list with one loading page for the target
     * chapter. It also passes completion through, and completion runs when the chapter data is
     * ready, just before the page list is built.
     */
    fun loadChapterProgress(
        progressData: ProgressData,
        iFrameChange: EventMarker,
        completion: Completion?
    ) {
        if (!isClientAttached()) {
            return
        }

        if (TextUtils.isEmpty(progressData.chapterId)) {
            return
        }

        // 先填充一个章节的占位数据
        prepareChapterPlaceholder(progressData)

        // 在请求新数据
        loadChapterData(progressData, iFrameChange, completion)
    }

    private fun prepareChapterPlaceholder(
        progressData: ProgressData
    ) {
        // The placeholder is the only page, so its index is 0. It carries the chapter id so the
        // page can be matched to its chapter.
        val loadingItem = LoadingPageItem(0, chapterId = progressData.chapterId)
        val pages = ArrayList<PageData>()
        pages.add(loadingItem)
        comicAdapter.replacePages(pages)
    }

    /**
     * Assumes the recycler's adapter is a ReaderPageAdapter; any other adapter throws
     * ClassCastException here.
     */
    private val comicAdapter: ReaderPageAdapter
        get() = (comicRecyclerView.adapter as ReaderPageAdapter)

    /**
     * Calls completion first and then builds the list from the chapter's own pages. The
     * neighbouring chapters are added when the chapter is not known to be locked, or when its
     * first item is an InvalidPageItem. The result replaces the adapter's pages, and the view
     * scrolls to the saved progress.
     */
    private fun prepareDataList(
        progressData: ProgressData,
        eventMarker: EventMarker,
        completion: Completion?
    ) {
        completion?.onComplete()
        val pages = ArrayList<PageData>()
        val chapterItems = buildChapterItems(progressData.chapterId)
        val info = getItemInfo(progressData.chapterId)
        chapterItems?.let {
            pages.addAll(it)
        }
        // The != false test also lets a null answer, for example a chapter with no item info,
        // count as unlocked. A chapter that is known to be locked gets no neighbouring chapters.
        if (PayMarkHelper.isChapterUnlocked(info) != false
            || chapterItems?.firstOrNull() is InvalidPageItem
        ) {
            // Each of these two calls starts a fetch for its neighbour when that neighbour can't
            // be built yet.
            appendNextChapterData(progressData.chapterId, pages)
            prependPreviousChapterData(progressData.chapterId, pages)
        }
        comicAdapter.replacePages(pages)
        ComicLogger.info(TAG, "prepareDataList: ${pages.size}")
        //生成数据结构，执行到跳转位置
        comicAdapter.scrollToProgress(progressData)
    }

    /**
     * Cached chapter data is used at once unless forceRefresh is set. Otherwise the one chapter is
     * fetched, and the list is built in the fetch completion. loadChapter passes forceRefresh
     * true, so it refetches a chapter even when it is cached.
     */
    private fun loadChapterData(
        progressData: ProgressData,
        eventMarker: EventMarker,
        completion: Completion? = null,
        forceRefresh: Boolean = false
    ) {
        if (readerViewModel.pageLoader.isChapterCached(progressData.chapterId) && forceRefresh.not()) {
            prepareDataList(progressData, eventMarker, completion)
        } else {
            ComicLogger.info(TAG, "loadData for current chapter -- ${progressData.chapterId} -- request from net")
            // Disposes a current-chapter fetch that is still pending before a new one starts. A
            // disposable that is already disposed is left alone.
            if (currentChapterDisposable?.isDisposed != true) {
                currentChapterDisposable?.dispose()
            }
            currentChapterDisposable = ComicDataHelper.fetchChapters(
                readerViewModel,
                arrayListOf(progressData.chapterId),
                object : Completion {
                    override fun onComplete() {
                        ComicLogger.info(TAG, "loadData for current chapter -- ${progressData.chapterId} -- request from net end")
                        prepareDataList(progressData, eventMarker, completion)
                    }
                })
        }
    }

    /**
     * Asks the page loader for the id of the chapter after chapterId and resolves it to a catalog
     * link.
     */
    private fun getNextChapterFrame(chapterId: String): ChapterLink? {
        val nextChapterId = readerViewModel.pageLoader.getNextChapterId(chapterId) ?: ""
        return client.catalogProvider.getChapterById(nextChapterId)
    }

    private fun getPreviousChapterFrame(chapterId: String): ChapterLink? {
        val previousChapterId = readerViewModel.pageLoader.getPreviousChapterId(chapterId) ?: ""
        return client.catalogProvider.getChapterById(previousChapterId)
    }

    /**
     * Leaves the adapter alone. It posts a ChapterChangedArgs on the client's raw data observable,
     * carrying the saved progress chapter, its page index and an empty event.
     */
    override fun loadCurrentChapter() {
        val progress = client.bookProvider.comic.progressData
        val chapterId = progress.chapterId
        val pageIndex = progress.pageIndex
        val bookId = client.bookProvider.comicId
        val chapterLink = client.catalogProvider.getChapterById(chapterId)
        val args = ChapterChangedArgs(client, bookId, chapterLink, pageIndex, EmptyReaderEvent())
        client.rawDataObservable.post(args)
    }

    fun loadNextChapter(curChapterId: String) {
        loadNextChapterWithCallback(curChapterId)
    }

    /**
     * Does nothing when there is no next chapter. When the fetch completes, the chapter's pages
     * are put into the adapter and then completion is called. While the reader service reports it
     * is loading, up to three of the chapter's first pages are preloaded.
     */
    fun loadNextChapterWithCallback(curChapterId: String, completion: Completion? = null) {
        val chapterLink = getNextChapterFrame(curChapterId)
        chapterLink?.chapterId?.let { nextChapterId ->
            ComicLogger.info(TAG, "loadNextChapter -- $nextChapterId -- request from net")
            if (nextChapterDisposable?.isDisposed != true) {
                nextChapterDisposable?.dispose()
            }
            nextChapterDisposable =
                ComicDataHelper.fetchChapters(
                    readerViewModel,
                    arrayListOf(nextChapterId),
                    object : Completion {
                        override fun onComplete() {
                            ComicLogger.info(
                                TAG,
                                "loadNextChapter -- $nextChapterId -- request from net end "
                            )
                            replaceChapterItemsAfter(nextChapterId)
                            completion?.onComplete()
                            val pages = buildChapterItems(nextChapterId)
                            val isLoading = ServiceLocator.getService(
                                "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
                                ReaderCallback::class.java
                            ).isLoading()
                            // The cast is reached only when the chapter built some pages and the
                            // reader service reports loading.
                            if (pages.isNullOrEmpty().not() && isLoading) {
                                // Here the config must be a ReaderConfig, or the cast throws
                                // ClassCastException.
                                val spacing = (readerViewModel.comicClient.comicConfig as ReaderConfig).spacing
                                // A chapter of 10 items gives a count of 3, and one of 2 items
                                // gives 2.
                                val count = if (pages!!.size <= 3) pages.size else 3
                                readerViewModel.preloadManager.preloadPages(spacing, pages.subList(0, count))
                            }
                        }
                    })
        }
    }

    /**
     * If none of the fetched chapter's pages are shown, they are appended at the end. If exactly
     * one is shown and it is an ErrorPageItem, that page is replaced in place by the real pages.
     * In every other case the list is left as it is, including a single page that is not an error
     * page or several pages already shown.
     */
    private fun replaceChapterItemsAfter(chapterId: String) {
        val adapter = client.frameController.comicRecyclerView.adapter as ReaderPageAdapter
        val matchedPages = adapter.pages.filter { it.chapterId == chapterId }
        when {
            matchedPages.isEmpty() -> {
                val chapterItems = buildChapterItems(chapterId)
                chapterItems?.let { adapter.appendPages(it) }
            }
            matchedPages.size == 1 -> {
                val page = matchedPages[0]
                if (page !is ErrorPageItem) {
                    return
                }
                // Removal and insertion are reported separately, so the adapter's positions match
                // pages after each step. For example, an error page at 12 replaced by 8 pages
                // reports a removal at 12 and then 8 insertions at 12, which fills positions 12 to
                // 19.
                val index = adapter.pages.indexOf(page)
                adapter.pages.remove(page)
                adapter.notifyItemRemoved(index)
                val chapterItems = buildChapterItems(chapterId)
                chapterItems?.let {
                    adapter.pages.addAll(index, it)
                    adapter.notifyItemRangeInserted(index, it.size)
                }
            }
        }
    }

    /**
     * Works like loadNextChapterWithCallback but for the chapter before curChapterId. Its pages go
     * to the front, and nothing is preloaded.
     */
    fun loadPreviousChapterWithCallback(curChapterId: String, completion: Completion? = null) {
        val chapterLink = getPreviousChapterFrame(curChapterId)
        chapterLink?.chapterId?.let { previousChapterId ->
            ComicLogger.info(TAG, "loadPreviousChapter -- $previousChapterId -- request from net")
            if (previousChapterDisposable?.isDisposed != true) {
                previousChapterDisposable?.dispose()
            }
            previousChapterDisposable =
                ComicDataHelper.fetchChapters(
                    readerViewModel,
                    arrayListOf(previousChapterId),
                    object : Completion {
                        override fun onComplete() {
                            ComicLogger.info(
                                TAG,
                                "loadPreviousChapter -- $previousChapterId -- request from net end "
                            )
                            replaceChapterItemsBefore(previousChapterId)
                            completion?.onComplete()
                        }
                    })
        }
    }

    fun loadPreviousChapter(curChapterId: String) {
        loadPreviousChapterWithCallback(curChapterId)
    }

    /**
     * Same handling as replaceChapterItemsAfter, except that a chapter not yet shown is put at the
     * front with prependPages.
     */
    private fun replaceChapterItemsBefore(chapterId: String) {
        val adapter = client.frameController.comicRecyclerView.adapter as ReaderPageAdapter
        val matchedPages = adapter.pages.filter { it.chapterId == chapterId }
        when {
            matchedPages.isEmpty() -> {
                val chapterItems = buildChapterItems(chapterId)
                chapterItems?.let { adapter.prependPages(it) }
            }
            matchedPages.size == 1 -> {
                val page = matchedPages[0]
                if (page !is ErrorPageItem) {
                    return
                }
                val index = adapter.pages.indexOf(page)
                adapter.pages.remove(page)
                adapter.notifyItemRemoved(index)
                val chapterItems = buildChapterItems(chapterId)
                chapterItems?.let {
                    adapter.pages.addAll(index, it)
                    adapter.notifyItemRangeInserted(index, it.size)
                }
            }
        }
    }

    /**
     * Opens chapterId, or the saved progress chapter when chapterId is null, as a fresh list: a
     * loading placeholder first, then a forced fetch. Its completion runs before the list is
     * built. It syncs the read state and, when the chapter-change handler is a ReaderEventHandler,
     * calls onBookChanged with the argument exactly as passed, which may be null.
     */
    fun loadChapter(chapterId: String?) {
        val progress = chapterId?.let { ProgressData(it) } ?: client.bookProvider.comic.progressData
        prepareChapterPlaceholder(progress)
        loadChapterData(progress, DefaultReaderEvent(), object : Completion {
            override fun onComplete() {
                syncChapterReadState(progress.chapterId)
                val handler = client.changeChapterHandler
                (handler as? ReaderEventHandler)?.readerListener?.onBookChanged(chapterId)
            }
        }, true)
    }

    // 章节已解锁时同步阅读状态
    private fun syncChapterReadState(chapterId: String) {
        val content = readerViewModel.pageLoader.chapterContents[chapterId]
        val itemInfo = content?.itemInfo
        val unlocked = itemInfo?.let { PayMarkHelper.isChapterUnlocked(it) } ?: false
        if (unlocked) {
            val realChapterOrder = itemInfo!!.realChapterOrder
            // A realChapterOrder of 0 or below counts as absent, and the chapter's index in the
            // page loader is used instead. For example, 0 for the chapter at index 4 reports 4,
            // while 7 reports 7.
            val chapterOrder = if (realChapterOrder <= 0) readerViewModel.pageLoader.getChapterIndex(chapterId) else realChapterOrder
            val isVolume = itemInfo.subGenre == ItemSubGenreType.VolumeItem
            // The last argument is false for volume items and true for everything else.
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
                ReadingRecorder::class.java
            ).onChapterRead(readerViewModel.comicId, chapterId, chapterOrder, unlocked, !isVolume)
        }
    }

    /**
     * Merges a new run of chapter ids into what the adapter shows, using positions in
     * allChapterIdList. When nothing is shown, the new chapters replace the list. Otherwise,
     * unless the current progress chapter is known to be locked, new chapters before the first
     * shown one are added in front and new chapters after the last shown one are added at the end.
     */
    fun updateChapterData2List(allChapterIdList: List<String>, newChapterIdList: List<String>) {
        ComicLogger.info(TAG, "updateChapterData2List: start")
        val adapter = comicAdapter
        val pageChapterIds = adapter.pages.map { it.chapterId }
        val loadedChapterIds = pageChapterIds.distinct()
        if (loadedChapterIds.isEmpty()) {
            val newItems = buildChapterItemsForIds(newChapterIdList)
            newItems?.let {
                adapter.replacePages(it)
                ComicLogger.info(TAG, "updateChapterData2List: set new: $newChapterIdList")
            }
            return
        }
        // For all = [a,b,c,d,e], shown = [b,c] and new = [a,b,c,d], this gives newFirst 0,
        // loadedFirst 1, loadedLast 2 and newLast 3. One chapter (a) is then added in front and
        // one (d) at the end. take and takeLast pick the right ids only when the new ids are an
        // in-order, contiguous run of allChapterIdList.
        val newFirstIndex = allChapterIdList.indexOf(newChapterIdList.first())
        val loadedFirstIndex = allChapterIdList.indexOf(loadedChapterIds.first())
        val loadedLastIndex = allChapterIdList.indexOf(loadedChapterIds.last())
        val newLastIndex = allChapterIdList.indexOf(newChapterIdList.last())

        // The lock check uses the reader's current progress chapter, not the incoming chapters.
        val info = getItemInfo(client.bookProvider.comic.progressData.chapterId)

        if (PayMarkHelper.isChapterUnlocked(info) != false) {
            if (newFirstIndex < loadedFirstIndex) {
                val count = loadedFirstIndex - newFirstIndex
                val previousItems = buildChapterItemsForIds(newChapterIdList.take(count))
                previousItems?.let {
                    adapter.prependPages(it)
                    ComicLogger.info(
                        TAG,
                        "updateChapterData2List: add to pre: ${newChapterIdList.take(count)}"
                    )
                }
            }

            if (newLastIndex > loadedLastIndex) {
                val count = newLastIndex - loadedLastIndex
                val nextItems = buildChapterItemsForIds(newChapterIdList.takeLast(count))
                nextItems?.let {
                    adapter.appendPages(it)
                    ComicLogger.info(
                        TAG,
                        "updateChapterData2List: add to next: ${newChapterIdList.takeLast(count)}"
                    )
                }
            }
        }

        // The ids are read again after the prepend and append above, so ids added there do not
        // count as missing here.
        val missingChapterIds = newChapterIdList.minus(adapter.pages.map { it.chapterId }.toSet()).toList()
        if (missingChapterIds.isNotEmpty()) {
            val indexOfFirst = adapter.pages.indexOfFirst { it.chapterId == missingChapterIds.first() }
            val indexOfLast = adapter.pages.indexOfLast { it.chapterId == missingChapterIds.last() }
            // Leaves the list unchanged unless the first id is found and the last id's final page
            // is at or after it.
            if (indexOfFirst < 0 || indexOfLast < indexOfFirst) {
                return
            }
            val replacementItems = buildChapterItemsForIds(missingChapterIds)
            replacementItems?.let {
                val slice = adapter.pages.slice(indexOfFirst..indexOfLast)
                adapter.pages.removeAll(slice)
                adapter.pages.addAll(indexOfFirst, it)
                adapter.notifyItemRangeChanged(indexOfFirst, adapter.pages.size - indexOfFirst)
                ComicLogger.info(TAG, "updateChapterData2List: change current: $missingChapterIds")
            }
            return
        }
    }

    /**
     * Adds the next chapter's pages when they can be built from loaded content, and preloads up to
     * three of them while the reader service reports loading. If they can't be built yet, it calls
     * loadNextChapter, which fetches the chapter and adds it later and does nothing when there is
     * no next chapter.
     */
    private fun appendNextChapterData(chapterId: String, pages: MutableList<PageData>) {
        val nextChapter = getNextChapterFrame(chapterId)
        val nextChapterId = nextChapter?.chapterId
        val nextItems = nextChapterId?.let { buildChapterItems(nextChapterId) }
        if (nextItems.isNullOrEmpty().not()) {
            pages.addAll(nextItems!!)
            val isLoading = ServiceLocator.getService(
                "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
                ReaderCallback::class.java
            ).isLoading()
            if (isLoading) {
                val config = readerViewModel.comicClient.comicConfig
                // A spacing of 3 is used when the config is not a ReaderConfig.
                val spacing = if (config is ReaderConfig) config.spacing else 3
                val count = if (nextItems.size <= 3) nextItems.size else 3
                readerViewModel.preloadManager.preloadPages(spacing, nextItems.subList(0, count))
            }
        } else {
            loadNextChapter(chapterId)
        }
    }

    /**
     * Puts the previous chapter's pages at index 0 when they can be built. Otherwise it asks
     * loadPreviousChapter to fetch them.
     */
    private fun prependPreviousChapterData(chapterId: String, pages: MutableList<PageData>) {
        val previousChapter = getPreviousChapterFrame(chapterId)
        val previousChapterId = previousChapter?.chapterId
        val previousItems = previousChapterId?.let { buildChapterItems(previousChapterId) }
        if (previousItems.isNullOrEmpty().not()) {
            pages.addAll(0, previousItems!!)
        } else {
            loadPreviousChapter(chapterId)
        }
    }

    /**
     * Joins the pages of each id in the given order and skips ids that build nothing. When no id
     * yields pages it returns null instead of an empty list.
     */
    private fun buildChapterItemsForIds(chapterIds: List<String>): MutableList<PageData>? {
        val items = ArrayList<PageData>()
        chapterIds.forEach {
            val chapterItems = buildChapterItems(it)
            chapterItems?.let { items.addAll(it) }
        }
        return if (items.isNullOrEmpty()) null else items
    }

    /**
     * Builds one chapter's items from the comic's chapterContentMap. A locked chapter
     * (isChapterUnlocked false) gets only its first freePictureNum + 1 pages. Other chapters get
     * all pages, plus a ChapterPageData at the end when the feature flag is set and item info
     * exists. The book's last chapter also gets a BookEndPageData.
     */
    private fun buildChapterItems(chapterId: String): MutableList<PageData>? {
        val items = ArrayList<PageData>()

        val info = getItemInfo(chapterId)
        val unlocked = PayMarkHelper.isChapterUnlocked(info)
        val chapterContent = client.bookProvider.comic.chapterContentMap[chapterId]

        if (chapterContent?.pages != null) {
            if (unlocked == false) {
                val freePictureNum = info?.freePictureNum ?: 0
                // With freePictureNum 2 and 10 pages, pages 0 to 2 are kept. A missing count keeps
                // one page, and minOf keeps the bound inside a shorter chapter.
                items.addAll(chapterContent.pages.subList(0, minOf(chapterContent.pages.size, freePictureNum + 1)))
            } else {
                items.addAll(chapterContent.pages)
                if (FeatureFlags.isBrandOrMyTopiaFlagB && info != null) {
                    // The index is items.size, so the added item takes the position right after
                    // the content pages. The book-end item below is numbered the same way.
                    items.add(ChapterPageData(items.size, info, chapterId = chapterId))
                }
            }

            if (readerViewModel.pageLoader.isLastOfBook(chapterId)) {
                items.add(BookEndPageData(items.size, chapterId = chapterId))
                // Called every time the book's last chapter is built.
                readerViewModel.readerTracker.onBookEndPageAdded()
            }
        }

        // The cast lets the built pages be stored. The chapter's entry is overwritten on every
        // build, even with an empty page list when no content is cached.
        val contentMap = client.bookProvider.comic.chapterContentAfterProcessMap as MutableMap<String, ChapterContent2>

        val content = ChapterContent2(chapterId)
        content.pages.addAll(items)
        contentMap[chapterId] = content

        return if (items.isNullOrEmpty()) null else items
    }

    private fun getItemInfo(chapterId: String): ApiItemInfo? {
        return readerViewModel.pageLoader.chapterContents[chapterId]?.itemInfo
    }

    /**
     * Disposes the three held fetch disposables and skips any that are null.
     */
    override fun release() {
        currentChapterDisposable?.dispose()
        previousChapterDisposable?.dispose()
        nextChapterDisposable?.dispose()
    }
}
