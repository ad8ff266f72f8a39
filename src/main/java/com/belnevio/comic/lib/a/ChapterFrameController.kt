/*
 * Loads a chapter's processed pages, shows them with the neighbouring chapters in a RecyclerView,
 * and prefetches those neighbours in the background. A load goes from loadProgress to loadChapter,
 * which fetches or builds the chapter on an io thread and wraps it with its neighbours into a
 * ViewChapters. On the main thread it then hands that object to the adapter and restores the
 * scroll position. Processed chapters are cached in the book provider's
 * chapterContentAfterProcessMap, so only the first load of a chapter runs the paging chain.
 * release disposes both the current load and the current prefetch.
 */
package com.belnevio.comic.lib.a

import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.DefaultReaderEvent
import com.belnevio.comic.lib.model.EmptyReaderEvent
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.IndexedPageData
import com.belnevio.comic.lib.model.OriginalContentResult
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.model.ViewChapters
import com.belnevio.comic.lib.result.Result as DataResult
import com.belnevio.comic.lib.chain.DataBundle
import com.belnevio.comic.lib.chain.ChainRequest
import com.belnevio.comic.lib.reflect.runAndDispose
import com.belnevio.comic.lib.recycler.ChapterComicAdapter
import com.belnevio.comic.lib.view.BaseComicView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.concurrent.Callable

class ChapterFrameController(comicLayout: BaseComicView) : FrameController() {

    private var loadDisposable: Disposable? = null
    private var prefetchDisposable: Disposable? = null

    init {
        this.comicRecyclerView = comicLayout.comicRecyclerView
    }

    override fun loadCurrentChapter() {
        // Does nothing until a ComicClient has attached itself.
        if (!isClientAttached()) return
        val progressData = client.bookProvider.comic.progressData
        // Event bus listeners hear about the chapter change before any content is loaded.
        client.rawDataObservable.post(
            ChapterChangedArgs(
                client = client,
                comicId = client.bookProvider.comicId,
                comicCatalog = client.catalogProvider.getChapterById(progressData.chapterId),
                pageIndex = progressData.pageIndex,
                source = EmptyReaderEvent()
            )
        )
        loadProgress(progressData, EmptyReaderEvent())
    }

    override fun loadProgress(progressData: ProgressData, iFrameChange: EventMarker) {
        if (!isClientAttached()) return
        val comicCatalog = client.catalogProvider.getChapterById(progressData.chapterId)
        // An unknown chapter id yields no link, and then nothing is loaded or scrolled.
        comicCatalog?.let {
            loadChapter(comicCatalog, iFrameChange)
        }
    }

    private fun loadChapter(catalog: ChapterLink, eventMarker: EventMarker) {
        // subscribeOn puts both the chapter load and the mapping in applyPageDataFromResult on an
        // io thread; only applyPageData runs on the main thread.
        loadDisposable = loadChapterForCatalog(catalog)
            .map { result -> applyPageDataFromResult(result, catalog) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                applyPageData(data, eventMarker)
            }
    }

    private fun applyPageDataFromResult(
        result: DataResult<ChapterContent2>,
        catalog: ChapterLink
    ): ViewChapters {
        // Neighbours start as whatever getChapterContent returns; prefetchNearby may replace them
        // later.
        val prev = getPrevCatalog(catalog.chapterId)
        val next = getNextCatalog(catalog.chapterId)
        val data = ViewChapters(
            result.data,
            client.bookProvider.getChapterContent(prev?.chapterId),
            client.bookProvider.getChapterContent(next?.chapterId)
        )
        // The prefetch starts from the io thread and mutates this same data object, which is
        // pushed to the adapter again once the neighbours arrive.
        prefetchNearby(data)
        return data
    }

    private fun applyPageData(data: ViewChapters, eventMarker: EventMarker) {
        (comicRecyclerView.adapter as? ChapterComicAdapter)?.setChapters(data)
        val progressData = client.bookProvider.comic.progressData
        // A negative page index such as -1, or a true isInitialized flag, sends the list to the
        // top. Otherwise the saved page is restored unless the change came from a
        // DefaultReaderEvent, in which case the position is left alone.
        if (progressData.isInitialized || progressData.pageIndex < 0) {
            comicRecyclerView.scrollToPosition(0)
        } else if (eventMarker !is DefaultReaderEvent) {
            scrollToProgress(progressData)
        }
    }

    private fun scrollToProgress(progressData: ProgressData) {
        // Linear scan over the adapter items: the first IndexedPageData whose chapter id and page
        // index both match is scrolled to the top with offset 0. If none matches, the list does
        // not move.
        for ((index, page) in comicRecyclerView.comicAdapter.pages.withIndex()) {
            if (page is IndexedPageData) {
                if (progressData.chapterId == page.chapterId && progressData.pageIndex == page.index) {
                    (comicRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                        index,
                        0
                    )
                    break
                }
            }
        }
    }

    private fun loadChapterForCatalog(catalog: ChapterLink?): Single<DataResult<ChapterContent2>> {
        // A missing neighbour yields an empty chapter wrapped in a result, so the zip in
        // buildPrefetchChain still gets a value for both sides.
        return if (catalog == null) {
            Single.just(DataResult(ChapterContent2.getEmpty(), null))
        } else {
            loadChapter(catalog.chapterId).map(ChapterResultWrapper)
        }
    }

    private fun loadChapter(chapterId: String): Single<ChapterContent2> {
        // defer delays the cache lookup and the paging work until subscription, so they run on the
        // subscriber's scheduler rather than on the caller's thread.
        return Single.defer(Callable {
            val result = client.bookProvider.comic.chapterContentAfterProcessMap[chapterId]
            if (result != null) {
                Single.just(result)
            } else {
                // Any other result type from prepareChapter throws ClassCastException, and a
                // chapter unknown to the catalog throws IllegalStateException; inside defer both
                // surface as an error of the returned Single.
                val originalContent = client.bookProvider.prepareChapter(chapterId) as OriginalContentResult
                val comicCatalog = client.catalogProvider.getChapterById(chapterId)
                    ?: throw IllegalStateException("comicCatalog is null")
                // The chain receives a fresh mutable copy of the pages, not the original list.
                val request = ChainRequest(
                    client, comicCatalog, originalContent.chapterContent.pages.toMutableList()
                )

                val pagingResult: DataBundle = client.pagingMachine.execute(request)
                val data = ChapterContent2(chapterId)
                data.pages.addAll(pagingResult.items)
                // Once cached, the next load of this chapter returns the stored content and skips
                // the chain.
                client.bookProvider.comic.chapterContentAfterProcessMap[chapterId] = data
                Single.just(data)
            }
        })
    }

    private fun getPrevCatalog(chapterId: String): ChapterLink? {
        return client.catalogProvider.getPreviousChapter(chapterId)
    }

    private fun getNextCatalog(chapterId: String): ChapterLink? {
        return client.catalogProvider.getNextChapter(chapterId)
    }

    private fun prefetchNearby(data: ViewChapters) {
        // The previous prefetch is disposed, running StopPrefetchAction, before it is replaced.
        prefetchDisposable.runAndDispose(StopPrefetchAction)
        prefetchDisposable =
            buildPrefetchChain(data).subscribeOn(Schedulers.io())
                .onErrorResumeNext(PrefetchCancelHandler(data)).subscribe()
    }

    private fun buildPrefetchChain(data: ViewChapters): Completable {
        // Both neighbours are loaded and then combined into data. onErrorReturn turns a failure on
        // either side into Unit, so the adapter is still refreshed with whatever data holds.
        return Single.zip(
            loadChapterForCatalog(getPrevCatalog(data.currentChapterContent.chapterId)),
            loadChapterForCatalog(getNextCatalog(data.currentChapterContent.chapterId)),
            ChapterResultCombiner(data)
        ).onErrorReturn(PrefetchErrorLogger)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { _ ->
                updateAdapter(data)
                Completable.complete()
            }
    }

    private fun updateAdapter(data: ViewChapters) {
        (comicRecyclerView.adapter as? ChapterComicAdapter)?.setChapters(data)
    }

    /**
     * Both references are cleared afterwards, so a second release disposes nothing further.
     */
    override fun release() {
        loadDisposable?.dispose()
        loadDisposable = null
        prefetchDisposable.runAndDispose(StopPrefetchAction)
        prefetchDisposable = null
    }
}
