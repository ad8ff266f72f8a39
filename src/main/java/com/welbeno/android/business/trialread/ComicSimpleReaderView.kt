/*
 * A trial-read comic view that binds a ComicClient, attaches a preload scroll listener that is
 * rebuilt on every chapter data change, and wires an over-scroll controller. bindReaderViewModel
 * must run before the client is bound or reportReadHistory is called, because those paths read the
 * lateinit readerViewModel. reportReadHistory runs at most once per view instance. It writes the
 * read position into bookInfo, hands bookInfo to the bookshelf and reader services, and starts two
 * io-scheduler streams: one reports the read history and one records chapter read state. View
 * lookups go through findCachedView, which stores each id's result.
 */
package com.welbeno.android.business.trialread

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bytedance.common.utility.Logger
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business.trialread.comic.impl.OverScrollController
import com.welbeno.android.business.trialread.comic.impl.TrialReadPageAdapter
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.scroll.RecyclerPreloadScrollListener
import com.welbeno.android.model.HistoryInfo
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.ReadHistoryType
import com.welbeno.android.model.ReportUserReadHistoryRequest
import com.welbeno.android.model.ReportUserReadHistoryResponse
import com.welbeno.android.model.VolumeReadHistory
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.event.Receiver
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.belnevio.comic.lib.ui.firstLastTips.OverScrollView
import com.belnevio.comic.lib.view.BaseComicView
import com.belnevio.comic.lib.view.ComicView

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Callable

import my.maya.android.sdk.service_seek.ServiceLocator

class ComicSimpleReaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComicView(context, attrs, defStyleAttr) {
    /**
     * Set before any reporting starts, so later calls return early whether or not the report
     * succeeded.
     */
    private var historyReported = false
    /**
     * Absent until the first chapter event, which is why removal is guarded by isInitialized.
     */
    private lateinit var scrollListener: RecyclerPreloadScrollListener<PageData>

    /**
     * Keyed by view id and filled lazily by findCachedView.
     */
    private var viewCache = HashMap<Int, View>()

    /**
     * Must be assigned through bindReaderViewModel first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var readerViewModel: TrialReadViewModel

    override val layoutId: Int
        get() = R.layout.layout_trial_read_simple_reader_view

    /**
     * Throws if the inflated layout has no comicView.
     */
    override fun createComicView() = findViewById<ComicView>(R.id.comicView)!!

    override fun createAdapter(): BaseComicAdapter = TrialReadPageAdapter(comicClient)

    /**
     * Runs after the client exists; both helpers below read comicClient and readerViewModel.
     */
    override fun onClientBound(comicClient: ComicClient) {
        comicRecyclerView.bindComicClient(comicClient)
        observeChapterChanges()
        setupOverScroll()
    }

    private fun observeChapterChanges() {
        // Recreate the preload scroll listener each time the chapter data changes
        comicClient.rawDataObservable.register(object : Receiver<ChapterChangedArgs> {
            override fun onReceive(it: ChapterChangedArgs) {
                // Removing the previous listener keeps one preload listener at a time instead of
                // stacking one per chapter change.
                if (::scrollListener.isInitialized) {
                    comicRecyclerView.removeOnScrollListener(scrollListener)
                }
                // If the adapter is not a TrialReadPageAdapter, the old listener is already gone
                // and no new one is added.
                val adapter = comicRecyclerView.comicAdapter as? TrialReadPageAdapter ?: return
                scrollListener = RecyclerPreloadScrollListener(
                    readerViewModel.binder,
                    adapter,
                    6
                )
                comicRecyclerView.addOnScrollListener(scrollListener)
            }

        })
    }

    private fun setupOverScroll() {
        // The second lookup below is served from viewCache, so findViewById runs once for this id.
        findCachedView<OverScrollView>(R.id.overScrollView)
            ?.setOrientation(LinearLayout.VERTICAL)
        comicClient.frameController.comicRecyclerView.addOverScrollListener(
            OverScrollController(
                readerViewModel,
                findCachedView<OverScrollView>(R.id.overScrollView)!!
            )
        )
    }

    fun bindReaderViewModel(readerViewModel: TrialReadViewModel) {
        this.readerViewModel = readerViewModel
    }

    fun reportReadHistory() {
        // Nothing is reported when trialReadData or bookInfo is null.
        readerViewModel.trialReadData?.bookInfo?.let { bookInfo ->
            val bookId = bookInfo.id?: return
            val itemId = readerViewModel.trialReadData
                ?.itemContent?.itemInfo?.itemId ?: return
            // Falls back to chapter order 0 when the order is absent.
            val readChapterId = readerViewModel.trialReadData
                    ?.itemContent?.itemInfo?.realChapterOrder ?: 0
            // A null answer counts as locked.
            val isUnlocked = PayMarkHelper.isChapterUnlocked(
                readerViewModel.trialReadData?.itemContent?.itemInfo
            ) ?: false
            val isVolume = readerViewModel.trialReadData
                ?.itemContent?.itemInfo?.subGenre == ItemSubGenreType.VolumeItem
            // History is reported only once per view
            if (historyReported) {
                return
            }
            historyReported = true
            // Volume items write into volumeReadHistory, creating it on first use. Chapter items
            // write the top-level fields instead.
            if (isVolume) {
                if (bookInfo.volumeReadHistory == null) {
                    bookInfo.volumeReadHistory = VolumeReadHistory()
                }
                // Milliseconds are truncated to seconds, so 12,345 ms is stored as 12.
                bookInfo.volumeReadHistory.volumeLatestReadTime = System.currentTimeMillis() / 1000
                bookInfo.volumeReadHistory.volumeReadProgress = readChapterId
                bookInfo.latestReadItemSubGenreType = ItemSubGenreType.VolumeItem
            } else {
                bookInfo.latestReadTime = System.currentTimeMillis() / 1000
                bookInfo.readProgress = readChapterId
                bookInfo.latestReadItemSubGenreType = ItemSubGenreType.ChapterItem
            }
            // bookInfo is updated in place before this call, so the service receives the new
            // progress and time. This service result is used without a null check.
            ServiceLocator.getService("Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                BookshelfView::class.java)
                .showBookDetail(bookInfo)
            // The safe call skips this step when no reader service is registered.
            ServiceLocator.getService("Lcom/welbeno/android/business/reader/service/IComicReaderService;",
                ReaderCallback::class.java)
                ?.setReaderListener(readerViewModel.comicClient.bookProvider.comic)
            val historyInfoList = mutableListOf<HistoryInfo>()
            val historyInfo = HistoryInfo().apply {
                this.itemId = itemId
                this.bookId = bookId
                this.readHistoryType = ReadHistoryType.Comic
                // Stored as text; chapter order 12 becomes "12".
                this.itemOrder = readChapterId.toString()
                itemSubGenreType = if(isVolume) {
                    ItemSubGenreType.VolumeItem
                }else{
                    ItemSubGenreType.ChapterItem
                }
            }
            historyInfoList.add(historyInfo)
            val request = ReportUserReadHistoryRequest()
            request.historyInfos = historyInfoList
            // With no observeOn, both consumers run on an io thread.
            BookshelfApi.reportUserReadHistory(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(ReportSuccessConsumer(), ReportErrorConsumer())
            val recorder = ServiceLocator.getService("Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
                ReadingRecorder::class.java)
            // This is a separate stream from the history report. The callable fetches or creates
            // read info on io, then the consumer records the chapter.
            Observable.fromCallable(ChapterReadStateCallable(recorder, bookId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(ChapterReadStateConsumer(recorder, bookId, itemId, readChapterId, isUnlocked, isVolume))

        }
    }

    /**
     * Only logs; the response content is not inspected.
     */
    private class ReportSuccessConsumer : Consumer<ReportUserReadHistoryResponse> {
        override fun accept(response: ReportUserReadHistoryResponse) {
            Logger.d("ComicDataHelper ,report success")
        }
    }

    /**
     * Logging the failure ends the chain, and the error is not rethrown.
     */
    private class ReportErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.d("ComicDataHelper ,report error")
        }
    }

    /**
     * Executed on the io scheduler through Observable.fromCallable.
     */
    private class ChapterReadStateCallable(
            private val recorder: ReadingRecorder,
            private val bookId: String
    ) : Callable<ComicReadInfo?> {

        override fun call(): ComicReadInfo? {
            return queryReadState()
        }

        private fun queryReadState(): ComicReadInfo? {
            return recorder.getOrCreateReadInfo(bookId)
        }
    }

    /**
     * Holds the values captured when reportReadHistory ran, so later changes to trialReadData do
     * not affect them.
     */
    private class ChapterReadStateConsumer(
            private val recorder: ReadingRecorder,
            private val bookId: String,
            private val chapterId: String,
            private val chapterOrder: Int,
            private val isUnlocked: Boolean,
            private val isVolume: Boolean
    ) : Consumer<ComicReadInfo?> {

        override fun accept(readInfo: ComicReadInfo?) {
            updateReadState(readInfo)
        }

        private fun updateReadState(readInfo: ComicReadInfo?) {
            // The last argument is the negated volume flag, so chapter items pass true and volume
            // items pass false.
            recorder.onChapterRead(bookId, chapterId, chapterOrder, isUnlocked, !isVolume)
            // Runs after onChapterRead, clearing the book's read info once the chapter is
            // recorded.
            recorder.clearReadInfo(bookId)
        }
    }

    /**
     * The first call for an id does the findViewById lookup, and later calls return the stored
     * view. The as? cast yields null instead of throwing when the stored view is not a T.
     */
    fun <T:View> findCachedView(id: Int) = viewCache.getOrPut(id) {
        this.findViewById(id)
    } as? T?

}
