/*
 * Reacts to chapter and page changes reported by the comic client. The event's source type decides
 * what happens: save progress and jump at once, save only, or load the target chapter first and do
 * everything else once loading completes. Progress is recorded through the view model, a reading
 * recorder service and the cached book info, and the settings callback is told what happened.
 * setClient must be called first, because events that arrive before it are ignored.
 */
package com.welbeno.android.business.reader.sdk.impl

import android.text.TextUtils
import android.view.View
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.reader.data.Completion
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.settings2.ReaderSettingsCallback
import com.welbeno.android.business.reader.sdk.progress.BooleanProgress
import com.welbeno.android.business.reader.sdk.progress.ChapterProgress
import com.welbeno.android.business.reader.sdk.progress.LoadingProgress
import com.welbeno.android.business.reader.sdk.progress.PageProgress
import com.welbeno.android.business.reader.sdk.progress.RefreshEvent
import com.welbeno.android.business.reader.sdk.progress.ProgressHolder
import com.welbeno.android.business.reader.sdk.progress.VolumeProgress
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.VolumeReadHistory
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.HeaderFooterProvider
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.EmptyReaderEvent
import com.belnevio.comic.lib.model.ProgressData
import kotlin.math.roundToInt
import my.maya.android.sdk.service_seek.ServiceLocator

class ReaderEventHandler(private val readerViewModel: ReaderViewModel) : HeaderFooterProvider {
    /**
     * Set by setClient; onChapterChanged checks isInitialized, and saveProgress is reached only
     * after that check.
     */
    private lateinit var client: ComicClient

    var readerListener: ReaderSettingsCallback? = null

    override fun setClient(comicClient: ComicClient) {
        this.client = comicClient
    }

    override fun onChapterChanged(args: ChapterChangedArgs) {
        // Events without a catalog are also dropped before anything is saved or reported.
        if (!this::client.isInitialized || args.comicCatalog == null) {
            return
        }

        var chapterId: String? = args.comicCatalog?.chapterId
        // A blank chapter id falls back to the stored progress for the current comic; the blank id
        // itself still goes on to saveProgress and onBookChanged.
        var progressData = if (chapterId == null || TextUtils.isEmpty(chapterId)) {
            client.bookProvider.getProgress(client.bookProvider.comicId)
        } else {
            ProgressData(chapterId, args.pageIndex)
        }
        // A source of any other type skips this block but still reaches onBookChanged below.
        when (args.source) {
            is EmptyReaderEvent -> {
                client.bookProvider.saveProgress(progressData, args.source)
                client.frameController.loadProgress(progressData, args.source) //跳页
                saveProgress(chapterId, null)
            }
            is LoadingProgress -> {
                client.bookProvider.saveProgress(progressData, args.source) //保存
                (client.frameController as DorteriaFrameController).loadChapterProgress(
                    progressData,
                    args.source,
                    null
                ) //跳页
            }
            is BooleanProgress -> {
                // Saves without jumping, then records with the "scroll" label.
                client.bookProvider.saveProgress(progressData, args.source) //保存
                saveProgress(chapterId, "scroll")
            }
            is PageProgress -> { //上一页
                // The three holder sources seek to the holder's own progressData, not the one
                // built above; type 1, 2 or 3 is reported to onPageSlideTypeChanged once loading
                // completes.
                seekProgress((args.source as ProgressHolder), "pre", chapterId, 1)
            }
            is VolumeProgress -> { //下一页
                seekProgress((args.source as ProgressHolder), "next", chapterId, 2)
            }
            is ChapterProgress -> {
                seekProgress((args.source as ProgressHolder), "reader_menu", chapterId, 3)
            }
        }

        // Runs synchronously, so for the seek paths the callback hears of the change before the
        // deferred save has happened.
        readerListener?.onBookChanged(chapterId)
    }

    override fun getHeaderHeight(portrait: Boolean): Int {
        // The header matches the status bar height in either orientation.
        return DisplayUtils.getStatusBarHeight(BaseApplication2.inst)
    }

    override fun getFooterHeight(portrait: Boolean): Int {
        // A fixed 100 dp; at a density of 2.75 this gives 275 px.
        return DisplayUtils.dpToPx(BaseApplication2.inst, 100f).roundToInt()
    }

    /**
     * Returning null supplies no custom header or footer view.
     */
    override fun createView(portrait: Boolean): View? {
        return null
    }

    override fun release() {
    }

    /**
     * Publishes the chapter id, records the read for a non-null chapter, updates cached read
     * progress, then notifies the listener and checks for the end of the book.
     */
    private fun saveProgress(chapterId: String?, source: String?) {
        // Assigned even when chapterId is null.
        readerViewModel.comicIdData.value = chapterId

        val bookId = client.bookProvider.comicId

        val item = readerViewModel.pageLoader.chapterContents
            .get(chapterId) as ItemContent?

        if (chapterId != null) {
            // Counts as not unlocked when the item is missing or the helper returns null.
            val chapterPaid =
                PayMarkHelper.isChapterUnlocked(item?.itemInfo ?: null) ?: false
            val chapterIndex = item?.itemInfo?.realChapterOrder ?: 0
            // A chapter order of 0 or less, or a missing one, falls back to the page loader's
            // index; an order of 12 is used as 12.
            val realIndex = if (chapterIndex <= 0) {
                readerViewModel.pageLoader.getChapterIndex(chapterId)
            } else {
                chapterIndex
            }
            // Decides both which history field is updated and the !isVolume flag sent to the
            // recorder.
            val isVolume =
                readerViewModel.pageLoader.getItemSubGenreOf(chapterId) == ItemSubGenreType.VolumeItem
            val isFree: Boolean? = PayMarkHelper.isChapterFree(item?.itemInfo ?: null)
            // The ReadingRecorder is looked up from ServiceLocator again on every call.
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
                ReadingRecorder::class.java
            )
                .onChapterRead(
                    bookId = bookId,
                    chapterId = chapterId,
                    realIndex,
                    chapterPaid,
                    !isVolume,
                    isFree
                )
            // Only updates book info that is already loaded, in memory; VolumeReadHistory is
            // created on the first volume read.
            readerViewModel.directoryInfoData.value?.apply {
                this.bookInfo?.let {
                    //目前支持章和单元 取itemSubGenreType
                    if (isVolume) {
                        if (it.volumeReadHistory == null) {
                            it.volumeReadHistory = VolumeReadHistory()
                        }
                        it.volumeReadHistory.volumeReadProgress = realIndex
                        it.latestReadItemSubGenreType =
                            ItemSubGenreType.VolumeItem
                    } else {
                        it.readProgress = realIndex
                        it.latestReadItemSubGenreType =
                            ItemSubGenreType.ChapterItem
                    }

                }
            }

        }

        // Runs whether or not chapterId was null.
        readerListener?.onChapterSelected(source)
        // End-of-book tracking is checked after every recorded change.
        if (readerViewModel.pageLoader.isAtBookEnd(client)) {
            readerViewModel.chapterLoader.trackGoBookEnd(client)
        }
    }

    /**
     * Once the chapter load completes, the steps run in a fixed order: report slide type, save,
     * post RefreshEvent, then record.
     */
    private fun seekProgress(
        progress: ProgressHolder,
        success: String,
        chapterId: String?,
        type: Int
    ) {
        (client.frameController as DorteriaFrameController).loadChapterProgress(
            progress.progressData,
            progress,
            object : Completion {
                override fun onComplete() {
                    readerListener?.onPageSlideTypeChanged(type)
                    client.bookProvider.saveProgress(progress.progressData, progress) //保存
                    client.rawDataObservable.post(RefreshEvent())
                    saveProgress(chapterId, success)
                }
            })
    }
}
