/*
 * Draws a volume header row in the reader directory and, like the chapter row, turns a tap into a
 * chapter switch. `bind` shows the thumbnail and title, then colours and fades the whole row by
 * selection and read state. It also refreshes the pay mark and replaces the click listener.
 * `release` passes the last bound detail to `chapterLoader.trackShowGroup` when the adapter
 * recycles the holder.
 */
package com.welbeno.android.business.reader.chapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

import com.welbeno.android.business.paymark.paymark_api.ChapterPayMarkView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.model.ItemDetail
import com.belnevio.comic.lib.model.ProgressData
import com.welbeno.android.business.reader.sdk.progress.ChapterProgress
import com.belnevio.comic.lib.model.ChapterChangedArgs
import my.maya.android.sdk.service_seek.ServiceLocator

class ChapterVolumeViewHolder(itemView: View) : ChapterViewHolder(itemView) {

    // private view
    private val cover: ComicAsyncImageView = itemView.findViewById(R.id.detail_chapter_cover)
    private val title: TextView = itemView.findViewById(R.id.detail_chapter_title)
    private val payMarkView: ChapterPayMarkView = itemView.findViewById(R.id.chapterPayMarkView)

    private lateinit var readerViewModel: ReaderViewModel
    private var chapterInfo: ComicReaderChapterInfo? = null
    private var detail: ItemDetail? = null

    init {
        // Each holder gets its own ColorDrawable in the default colour, so the alpha that bind
        // sets changes only this row.
        val colorDrawable =
            ColorDrawable(itemView.resources.getColor(R.color.color_reader_comic_no1)).mutate()
        itemView.background = colorDrawable
    }

    private class VolumeChapterClickListener(
        private val readerViewModel: ReaderViewModel,
        private val itemId: String,
        private val bookId: String,
        private val detail: ItemDetail
    ) : View.OnClickListener {
        /**
         * Tapping the open chapter only sets loadState to false; any other tap tracks the click,
         * posts a ChapterChangedArgs with progress 0 on rawDataObservable, then clears loadState.
         */
        override fun onClick(v: View) {
            val comicClient = readerViewModel.comicClient
            if (itemId == readerViewModel.comicIdData.value) {
                readerViewModel.loadState.value = false
                return
            }

            readerViewModel.chapterLoader.trackClickGroup(
                bookId,
                itemId,
                detail.itemInfo.realChapterOrder
            )

            val progress =
                ProgressData(itemId, 0)
            val changed =
                ChapterChangedArgs(
                    comicClient,
                    comicClient.bookProvider.comicId,
                    comicClient.catalogProvider.getChapterById(itemId),
                    0,
                    ChapterProgress(
                        progress
                    )
                )
            comicClient.rawDataObservable.post(changed)
            readerViewModel.loadState.value = false
        }
    }

    override fun bind(chapterInfo: ComicReaderChapterInfo?, readerViewModel: ReaderViewModel) {
        // A null entry or detail returns before any field or view changes; if item info is
        // missing, the ids fall back to empty strings.
        if (chapterInfo == null || chapterInfo.itemDetail == null) return
        detail = chapterInfo.itemDetail
        this.readerViewModel = readerViewModel
        this.chapterInfo = chapterInfo

        val detail: ItemDetail = chapterInfo.itemDetail
        val itemId = chapterInfo.itemDetail.itemInfo?.itemId ?: ""
        val bookId = chapterInfo.itemDetail.itemInfo?.bookId ?: ""

        // Unlike the chapter row, this row loads the item's thumbnail into the cover.
        this.cover.bindImage(detail.itemInfo?.thumbUrl)
        this.title.text = detail.itemInfo.title
        val isSelect = (itemId == this.readerViewModel.comicIdData.value)
        val hasRead = ServiceLocator.getService(
            "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
            ReadingRecorder::class.java
        ).isChapterRead(bookId, itemId)
        val mainColor = if (isSelect) {
            itemView.resources.getColor(R.color.color_reader_comic_no2)
        } else {
            itemView.resources.getColor(R.color.color_reader_comic_no1)
        }
        // The alpha applies to the whole row, so the cover and pay mark fade along with the title:
        // selected rows get 1.0, read unselected rows 0.4, and unread rows 1.0.
        val alpha = if (isSelect) {
            1.0f
        } else {
            if (hasRead) {
                0.4f
            } else {
                1.0f
            }
        }
        this.title.setTextColor(mainColor)
        itemView.alpha = alpha
        // Only the selected volume gets a tint, 255 × 0.12 truncated to 30; every other volume's
        // background is fully transparent.
        itemView.background.let {
            it.alpha = when (isSelect) {
                true -> (255 * 0.12f).toInt()
                else -> 0
            }
        }

        // Loaded content from the page loader is preferred for the pay mark, and the flag passed
        // to setColorAndNight is false here, unlike the chapter row.
        val loaderContent = this.readerViewModel.pageLoader.chapterContents[itemId]
        val itemInfo = loaderContent?.itemInfo ?: detail.itemInfo
        payMarkView.setColorAndNight(itemView.resources.getColor(R.color.color_reader_comic_no1), false)
        payMarkView.updateMark(this.readerViewModel.directoryInfoData.value?.bookInfo, itemInfo)

        itemView.setOnClickListener(
            VolumeChapterClickListener(
                this.readerViewModel,
                itemId,
                bookId,
                detail
            )
        )
    }

    override fun release() {
        // A missing id or order ends release without tracking; detail is set only in bind, next to
        // readerViewModel, so the lateinit is initialised when trackShowGroup runs.
        val itemId = this.detail?.itemInfo?.itemId ?: return
        val bookId = this.detail?.itemInfo?.bookId ?: return
        val chapterOrder = this.detail?.itemInfo?.realChapterOrder ?: return
        readerViewModel.chapterLoader.trackShowGroup(bookId, itemId, chapterOrder)
    }
}
