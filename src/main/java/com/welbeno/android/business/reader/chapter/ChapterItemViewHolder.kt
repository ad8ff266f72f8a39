/*
 * Draws one chapter row of the reader directory and turns a tap on it into a chapter switch. The
 * init block measures the slant between cover and info panel and, unless `AppBrand.isReadamo()`,
 * clips both views along it. `bind` then colours and fades the row by two checks: whether the
 * chapter is the one in `comicIdData`, and whether the read-state service reports it read. It also
 * refreshes the pay mark and wait-unlock countdown, and installs a new click listener. `release`,
 * called by the adapter on recycle, passes the detail stored by the last bind to
 * `chapterLoader.trackShowGroup`.
 */
package com.welbeno.android.business.reader.chapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welbeno.android.business.paymark.paymark_api.ChapterPayMarkView
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.shape.RoundCornerPath
import com.welbeno.android.common.cliplayout.ClipConfig.ClipApplier
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.model.ItemDetail
import com.belnevio.comic.lib.model.ProgressData
import com.welbeno.android.business.reader.sdk.progress.ChapterProgress
import com.belnevio.comic.lib.model.ChapterChangedArgs
import my.maya.android.sdk.service_seek.ServiceLocator

import android.graphics.drawable.GradientDrawable

class ChapterItemViewHolder(itemView: View) : ChapterViewHolder(itemView) {

    // private view
    private val cover: ComicAsyncImageView = itemView.findViewById(R.id.detail_chapter_cover)
    private val rankNum: TextView = itemView.findViewById(R.id.detail_chapter_rank_num_in_cover)
    private val infoContainer: ViewGroup = itemView.findViewById(R.id.detail_chapter_info_container)
    private val title: TextView = itemView.findViewById(R.id.detail_chapter_title)
    private val readTime: TextView = itemView.findViewById(R.id.detail_chapter_read_time)
    private val payMarkView: ChapterPayMarkView = itemView.findViewById(R.id.chapterPayMarkView)
    /**
     * Slant angle in radians, fixed once in init from dimension resources.
     */
    private val arcAngle: Double

    private lateinit var readerViewModel: ReaderViewModel
    private var chapterInfo: ComicReaderChapterInfo? = null
    private var detail: ItemDetail? = null

    init {
        with(itemView.context.resources) {
            val heightF =
                getDimensionPixelSize(R.dimen.detail_chapter_item_left_cover_height).toDouble()
            val widthF =
                getDimensionPixelSize(R.dimen.detail_chapter_item_left_cover_width).toDouble()
            val leftWidthF =
                getDimensionPixelSize(R.dimen.detail_chapter_item_left_cover_bottom_width).toDouble()
            // The slant is atan2 of the cover height over the horizontal run, which is the width
            // minus the bottom width; for example, height 60, width 80 and bottom 20 give
            // atan2(60, 60) = π/4.
            val rightAngle =
                Math.atan2(heightF, widthF - leftWidthF)
            arcAngle = rightAngle
        }
        if (!AppBrand.isReadamo()) {
            // The arc height converts 6 dp to pixels with a +0.5 offset, so density 3 gives 18.5
            // px; the cover carries the slant on its right side.
            ClipApplier(
                RoundCornerPath(
                    rightArcHeight = BaseApplication2.inst.resources.displayMetrics.density * 6 + 0.5f,
                    rightArcAngle = arcAngle
                ),
                cover
            ).setCorners(3)
                .setEdges(0)
                .build()
                .applyToView()
            // The info panel takes the supplementary angle, π minus arcAngle, on its left side, so
            // π/4 becomes 3π/4 and its edge follows the cover's slope.
            ClipApplier(
                RoundCornerPath(
                    leftArcHeight = BaseApplication2.inst.resources.displayMetrics.density * 8 + 0.5f,
                    leftArcAngle = (kotlin.math.PI - arcAngle)
                ),
                infoContainer
            ).setCorners(3)
                .setEdges(0)
                .build()
                .applyToView()
        }
    }

    /**
     * Captures the values of one bind; each bind installs a new instance, so a reused row never
     * acts on an earlier chapter.
     */
    private class ChapterItemClickListener(
        private val readerViewModel: ReaderViewModel,
        private val itemId: String,
        private val bookId: String,
        private val detail: ItemDetail
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val comicClient = readerViewModel.comicClient
            // Tapping the chapter already open skips tracking and the chapter change, and only
            // sets loadState to false.
            if (itemId == readerViewModel.comicIdData.value) {
                readerViewModel.loadState.value = false
                return
            }

            readerViewModel.chapterLoader.trackClickGroup(
                bookId,
                itemId,
                detail.itemInfo.realChapterOrder
            )

            // The chosen chapter starts at progress 0; the change is posted on the client's
            // rawDataObservable before loadState is cleared.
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
        // A null entry or detail returns before any field or view is touched; if item info is
        // missing, the ids fall back to empty strings.
        if (chapterInfo == null || chapterInfo.itemDetail == null) return
        detail = chapterInfo.itemDetail
        this.readerViewModel = readerViewModel
        this.chapterInfo = chapterInfo

        val detail: ItemDetail = chapterInfo.itemDetail
        val itemId = chapterInfo.itemDetail.itemInfo?.itemId ?: ""
        val bookId = chapterInfo.itemDetail.itemInfo?.bookId ?: ""

        this.rankNum.text = "#${detail.itemInfo.realChapterOrder}"
        this.title.text = detail.itemInfo.title
        val isSelect = (itemId == this.readerViewModel.comicIdData.value)
        val hasRead = ServiceLocator.getService(
            "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
            ReadingRecorder::class.java
        ).isChapterRead(bookId, itemId)
        // Selection wins over read state: a selected chapter is fully opaque in the selected
        // colour, an unselected read one drops to 0.4 alpha, and an unread one stays at 1.0.
        val mainColor = if (isSelect) {
            itemView.resources.getColor(R.color.color_reader_comic_no2)
        } else {
            itemView.resources.getColor(R.color.color_reader_comic_no1)
        }
        val alpha = if (isSelect) {
            1.0f
        } else {
            if (hasRead) {
                0.4f
            } else {
                1.0f
            }
        }
        this.rankNum.setTextColor(mainColor)
        this.title.setTextColor(mainColor)
        this.rankNum.alpha = alpha
        this.title.alpha = alpha
        this.readTime.setTextColor(mainColor)
        // Background alphas are fractions of 255 truncated by toInt: the cover gets 51 when
        // selected, 10 when read and 20 when unread; the info panel gets 30, 5 and 10.
        cover.background?.let {
            if (it is GradientDrawable) {
                it.setColor(mainColor)
            }
            it.alpha = when (isSelect) {
                true -> (255 * 0.2f).toInt()
                else -> if (hasRead) {
                    (255 * 0.04f).toInt()
                } else {
                    (255 * 0.08f).toInt()
                }
            }
        }
        infoContainer.background?.let {
            if (it is GradientDrawable) {
                it.setColor(mainColor)
            }
            it.alpha = when (isSelect) {
                true -> (255 * 0.12f).toInt()
                else -> if (hasRead) {
                    (255 * 0.02f).toInt()
                } else {
                    (255 * 0.04f).toInt()
                }
            }
        }
        // readTime dims to 0.4 only for a read, unselected chapter; otherwise it stays at 0.6.
        this.readTime.alpha = when (isSelect) {
            true -> 0.6f
            else -> if (hasRead) {
                0.4f
            } else {
                0.6f
            }
        }

        // Item info from content the page loader has already loaded for this chapter is preferred
        // over the directory detail.
        val loaderContent = this.readerViewModel.pageLoader.chapterContents[itemId]
        val itemInfo = loaderContent?.itemInfo ?: detail.itemInfo
        payMarkView.setColorAndNight(itemView.resources.getColor(R.color.color_reader_comic_no1), true)
        payMarkView.updateMark(this.readerViewModel.directoryInfoData.value?.bookInfo, itemInfo)
        // The countdown shows only while the chapter waits to unlock; otherwise the text is
        // cleared and the view set to GONE, so a reused holder drops an earlier countdown.
        if (itemInfo != null && PayMarkHelper.isChapterWaitUnlocking(itemInfo)) {
            val remain = PayMarkHelper.formatRemainingTime(itemView.resources, itemInfo.userWaitUnlockLeftTime)
            readTime.setSansSemiBoldText(remain)
            readTime.visibility = View.VISIBLE
        } else {
            readTime.setSansSemiBoldText("")
            readTime.visibility = View.GONE
        }

        itemView.setOnClickListener(
            ChapterItemClickListener(
                this.readerViewModel,
                itemId,
                bookId,
                detail
            )
        )
    }

    override fun release() {
        // A missing id or order ends release without tracking; detail is set only in bind, next to
        // readerViewModel, so the lateinit is initialised whenever trackShowGroup is reached.
        val itemId = this.detail?.itemInfo?.itemId ?: return
        val bookId = this.detail?.itemInfo?.bookId ?: return
        val chapterOrder = this.detail?.itemInfo?.realChapterOrder ?: return
        readerViewModel.chapterLoader.trackShowGroup(bookId, itemId, chapterOrder)
    }
}
