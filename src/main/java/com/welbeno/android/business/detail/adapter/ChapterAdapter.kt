/*
 * Builds and binds the rows of a chapter list on a detail page. The adapter inflates one layout
 * for every view type. Its inner view holder clips the cover and the info panel to slanted edges,
 * except under the Readamo brand. On bind it fills in the chapter order, title, wait-unlock
 * countdown and pay mark, dims chapters already read, and sets a throttled click that opens the
 * reader and sends tracking events. On recycle it reports a show event once per item id if the row
 * is still on screen, and otherwise queues the row as pending; it relies on the chapterInfo stored
 * by the last bind.
 */
package com.welbeno.android.business.detail.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business.detail.tracking.DetailTracker
import com.welbeno.android.business.paymark.paymark_api.ChapterPayMarkView
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.shape.RoundCornerPath
import com.welbeno.android.common.cliplayout.ClipConfig.ClipApplier
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ChapterPayStatus
import com.welbeno.android.model.ItemSubGenreType
import com.alvabex.lib.track.TrackNode
import com.welbeno.android.business.detail.adapter.ChapterViewHolder as BaseChapterViewHolder

class ChapterAdapter : ChapterListAdapter() {

    /**
     * Hands off to createChapterViewHolder so every row is built the same way.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseChapterViewHolder {
        return createChapterViewHolder(group, viewType)
    }

    /**
     * viewType is ignored, so every row uses the same layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    fun createChapterViewHolder(parent: ViewGroup, viewType: Int): BaseChapterViewHolder {
        var layout = R.layout.item_layout_novel_detail_chapters

        return ChapterViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(layout, parent, false)
        )
    }

    /**
     * Inner class, so it can read adapter state such as isComic, bookInfo, readInfo and the
     * chapter id and reported id collections.
     */
    inner class ChapterViewHolder(itemView: View) : BaseChapterViewHolder(itemView) {
        private val coverView: ComicAsyncImageView =
            itemView.findViewById(R.id.detail_chapter_cover)
        private val rankView: TextView = itemView.findViewById(R.id.detail_chapter_rank_num_in_cover)
        private val coverContainer: ViewGroup = itemView.findViewById(R.id.detail_chapter_container)
        private val infoContainer: ViewGroup = itemView.findViewById(R.id.detail_chapter_info_container)
        private val titleView: TextView = itemView.findViewById(R.id.detail_chapter_title)
        private val readTimeView: TextView = itemView.findViewById(R.id.detail_chapter_read_time)
        private val payMarkView: ChapterPayMarkView = itemView.findViewById(R.id.chapterPayMarkView)
        /**
         * Recomputed on each bind from the adapter's chapter id list.
         */
        private var isRead: Boolean = false
        /**
         * Stored by bind so that recycle can report the same chapter later.
         */
        private var chapterInfo: ChapterInfo? = null
        /**
         * Computed once in init and shared by both clip paths.
         */
        private val arcAngle: Double

        init {
            val coverHeight = itemView.context.resources.getDimensionPixelSize(R.dimen.novel_detail_chapter_item_left_cover_height);
            val coverWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.novel_detail_chapter_item_left_cover_width);
            val coverBottomWidth = itemView.context.resources.getDimensionPixelSize(R.dimen.novel_detail_chapter_item_left_cover_bottom_width);
            val clipHeight = coverHeight.toDouble()
            // The horizontal run of the slant is the full cover width minus its bottom width. For
            // example, height 80, width 60 and bottom width 40 give a run of 20, and atan2(80, 20)
            // is about 1.326 rad, roughly 76 degrees.
            val clipWidth = (coverWidth - coverBottomWidth).toDouble()
            // Angle of the slanted edge shared by the cover and the info panel
            arcAngle = Math.atan2(clipHeight, clipWidth)
            if (!AppBrand.isReadamo()) {
                coverView.apply {
                    val radiusX: Float
                    if (this@ChapterAdapter.isComic) {
                        // Converts dp to pixels as dp times density plus 0.5. Comics use 8 dp and
                        // other books 6 dp, so density 3 gives 24.5 for a comic.
                        radiusX = 8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f
                    } else {
                        radiusX = 6 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f
                    }
                    val angle =  arcAngle
                    // Clips the cover's right side with an arc of radiusX set at the slant angle,
                    // so its edge follows the computed slope.
                    ClipApplier(
                        clipPathCalculator = RoundCornerPath(rightArcHeight = radiusX, rightArcAngle = angle),
                        view = this
                    ).setCorners(3)
                        .setEdges(0).build().applyToView()
                }
                // The info panel always uses an 8 dp radius, whatever isComic is. It uses the
                // supplementary angle π − arcAngle on its left side, so with the 76 degree example
                // its edge sits at about 104 degrees and lines up with the cover's slant.
                infoContainer.apply {
                    val radiusX = 8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f
                    ClipApplier(
                        clipPathCalculator = RoundCornerPath(leftArcHeight = radiusX, leftArcAngle = Math.PI - arcAngle),
                        view = this
                    ).setCorners(3)
                        .setEdges(0).build().applyToView()
                }
            }
        }

        /**
         * Views are updated only when itemDetail is present.
         */
        override fun bind(chapterInfo: ChapterInfo?, position: Int) {
            this.chapterInfo = chapterInfo
            val realChapterOrder: CharSequence
            val itemDetail = chapterInfo?.itemDetail
            if (itemDetail != null) {
                realChapterOrder = itemDetail.itemInfo.realChapterOrder.toString()
                rankView.setSansBoldText(realChapterOrder)
                titleView.setSansBoldText(itemDetail.itemInfo.title)

                var originRemainingTime: Int
                // The countdown appears only while the chapter is waiting to unlock. Otherwise the
                // text is cleared and the view set to GONE, so a reused row never shows an earlier
                // chapter's time.
                val isWaitUnlocking = PayMarkHelper.isChapterWaitUnlocking(itemDetail.itemInfo)
                if (isWaitUnlocking) {
                    originRemainingTime = itemDetail.itemInfo.userWaitUnlockLeftTime
                    val formatTimeString = PayMarkHelper.formatRemainingTime(itemView.resources, originRemainingTime)
                    readTimeView.setSansSemiBoldText(formatTimeString)
                    readTimeView.visibility = View.VISIBLE
                } else {
                    readTimeView.setSansSemiBoldText("")
                    readTimeView.visibility = View.GONE
                }

                // Takes the adapter's bookInfo together with this chapter's item info.
                payMarkView.updateMark(bookInfo, itemDetail.itemInfo)

                val itemId = itemDetail.itemInfo?.itemId ?: ""
                val bookId = itemDetail.itemInfo?.bookId ?: ""
                // A chapter counts as read when its item id appears in the adapter's chapter id
                // list; read rows drop the cover container to half opacity.
                isRead = getChapterIds().indexOf(itemId) != -1
                coverContainer.alpha = if (isRead) 0.5f else 1.0f


                // Only the first click inside a 500 ms window is handled. Each bind replaces the
                // listener, so it always captures the current row's ids.
                itemView.throttleFirstClick(500L, onClick = {
                    val activity = ActivityUtils.getActivity(itemView)
                    openReader(
                        isComic = isComic,
                        activity = activity,
                        bookId = bookId,
                        groupType = itemDetail.itemInfo?.getGroupType(),
                        chapterId = itemId,
                        startChapter = readInfo?.completed ?: false,
                        ageGate = getAgeGate() ?: 0,
                        resultType = getResultType(),
                        source = getSourceName(),
                        query = getQuery(),
                        hotScore = getHotScore(),
                        hotList = getHotList(),
                        gender = getGender(),
                        fromRetainRead = isFromRetainRead(),
                        moduleName = getModuleName(),
                        topTabName = getTopTabName(),
                        rankSubpage = getRankSubpage(),
                        isJumpFromSearch = isFromSearch(),
                        feedNotHistory = isFeedNotHistory()
                    )
                    (activity as? TrackNode)?.let { activity ->
                        val itemPayStatus =
                            chapterInfo?.itemDetail?.itemInfo?.chapterFinalPayStatus
                        // Turns the final pay status into a tracking label; any other status, null
                        // included, becomes free_item.
                        val trackPayStatus = when (itemPayStatus) {
                            ChapterPayStatus.WaitFree -> "wait_free_item"
                            ChapterPayStatus.NeedPay -> "payed_item"
                            ChapterPayStatus.LimitFree -> "limited_time_free_item"
                            else -> "free_item"
                        }
                        // This element click is sent only when the host activity is a TrackNode;
                        // the group click below is sent either way.
                        DetailTracker.reportPageElementClick(
                            activity,
                            trackPayStatus,
                            getType(),
                            true
                        )
                    }

                    DetailTracker.reportClickGroup(
                        itemId,
                        bookId,
                        getAgeGate(),
                        itemDetail.itemInfo?.realChapterOrder,
                        getType(),
                        getGroupType(),
                        itemDetail.itemInfo?.getGroupType()
                    )
                })
            }
        }

        /**
         * Works from the chapterInfo saved by the last bind, not from a parameter.
         */
        override fun recycle() {
            val chapterInfo = chapterInfo
            val itemDetail = chapterInfo?.itemDetail
            if (itemDetail != null) {
                val itemId = itemDetail.itemInfo?.itemId ?: ""
                // Volume items are labelled "volume" and chapter items "episode"; any other
                // subgenre gives null.
                val subGenre = when (itemDetail.itemInfo?.subGenre) {
                    ItemSubGenreType.VolumeItem -> "volume"
                    ItemSubGenreType.ChapterItem -> "episode"
                    else -> null
                }

                // The reported id collection keeps each item's show event to at most one report
                // across recycles.
                if (!getReportedIds().contains(itemId)) {
                    val listItemRect = Rect()
                    // getGlobalVisibleRect returns true when any part of the row is visible on
                    // screen.
                    if (itemView.getGlobalVisibleRect(listItemRect)) {
                        DetailTracker.reportShowGroup(
                            itemId,
                            itemDetail.itemInfo?.bookId,
                            getAgeGate(),
                            itemDetail.itemInfo?.realChapterOrder,
                            getType(),
                            getGroupType(),
                            subGenre
                        )
                        getReportedIds().add(itemId)
                    } else {
                        // A row that is not visible is not marked as reported; its view and
                        // chapter info are added to the pending chapter list instead.
                        getPendingChapters().add(PendingChapter(itemView, chapterInfo))
                    }
                }
            }
        }
    }

}
