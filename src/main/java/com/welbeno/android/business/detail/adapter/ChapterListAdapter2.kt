/*
 * Renders each chapter row as a volume card with a cover, a title and either preview and purchase
 * buttons or a purchased marker. The adapter only swaps in its own row holder, and the holder
 * reads shared state from the outer adapter: bookInfo, the read-id list, the reported-id set and
 * the pending queue. Binding fills the views and attaches two throttled clicks: one opens a wallet
 * purchase page found through ServiceLocator, the other opens the reader and sends tracking
 * events. recycle sends one impression per item id, or queues the row if it is off screen.
 */
package com.welbeno.android.business.detail.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welbeno.android.common.extensions.setVisible
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business.detail.tracking.DetailTracker
import com.welbeno.android.business.wallet.wallet_api.ChapterPurchaseParams
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.ClipConfig
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator
import com.welbeno.android.common.cliplayout.shape.RoundCornerPath
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.model.AutoUnlockNextStatus
import com.welbeno.android.model.ChapterPayStatus
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import my.maya.android.sdk.service_seek.ServiceLocator
import kotlin.math.PI
import kotlin.math.atan2

class ChapterListAdapter2 : ChapterListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return createChapterViewHolder(parent, viewType)
    }

    /**
     * The viewType argument is not used, so every row gets a VolumeChapterViewHolder inflated from
     * the volume layout.
     */
    fun createChapterViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return VolumeChapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_layout_volume_detail_chapters, parent, false))
    }

    /**
     * Declared inner so bind and recycle can reach the adapter's bookInfo, readInfo and getter
     * methods.
     */
    inner class VolumeChapterViewHolder(itemView: View) : ChapterViewHolder(itemView) {

        /**
         * Kept from the last bind so that recycle can report the row that was shown.
         */
        private var chapterInfo: ChapterInfo? = null
        private var isRead: Boolean = false

        private val cover = itemView.findViewById<ComicAsyncImageView>(R.id.detail_chapter_cover)
        private val title = itemView.findViewById<TextView>(R.id.detail_chapter_title)
        private val volumeButtonContainer = itemView.findViewById<View>(R.id.detail_volume_btn_container)
        private val preReadButton = itemView.findViewById<View>(R.id.detail_chapter_pre_read)
        private val purchaseButton = itemView.findViewById<View>(R.id.detail_chapter_purchase)
        private val hasPurchased = itemView.findViewById<View>(R.id.detail_chapter_has_purchased)

        init {
            // Each small button gets the same expanded insets, which makes it easier to tap than
            // its drawn size.
            TouchExpander.attach(preReadButton).expand(0f, 12f, 0f, 12f)
            TouchExpander.attach(purchaseButton).expand(0f, 12f, 0f, 12f)
            TouchExpander.attach(hasPurchased).expand(0f, 12f, 0f, 12f)
            // atan2(24, 3) is about 1.446 rad, so PI - theta is about 1.696 rad, and the two
            // angles passed below add up to PI. At density 3 each radius works out to 3 * 4 + 0.5
            // = 12.5.
            val theta = atan2(24.0, 3.0)
            // 4dp in pixels
            val clipPathCalculator: ClipPathCalculator = RoundCornerPath(
                BaseApplication2.inst.resources.displayMetrics.density * 4 + 0.5F,
                PI - theta,
                BaseApplication2.inst.resources.displayMetrics.density * 4 + 0.5F,
                theta
            )
            // The clip depends only on screen density, not on row data, so it is built once per
            // holder here rather than on every bind.
            ClipConfig.ClipApplier(clipPathCalculator, volumeButtonContainer)
                .setCorners(3)
                .setEdges(0)
                .build().applyToView()
        }

        /**
         * chapterInfo is stored before the null check below, so recycle sees the latest value and
         * returns early when itemDetail is null.
         */
        override fun bind(chapterInfo: ChapterInfo?, position: Int) {
            this.chapterInfo = chapterInfo
            val itemDetail = chapterInfo?.itemDetail ?: return
            cover.setUrl(itemDetail.itemInfo.thumbUrl)
            title.setSansSemiBoldText(itemDetail.itemInfo.title)

            val itemInfo = itemDetail.itemInfo
            val itemId = itemInfo?.itemId ?: ""
            val bookId = itemInfo?.bookId ?: ""
            // A row counts as read when its item id appears in the adapter's chapter id list.
            isRead = getChapterIds().indexOf(itemId) != -1

            // Read rows draw their title and cover at 48% opacity, and unread rows at full
            // opacity.
            title.alpha = if (isRead) 0.48f else 1f
            cover.alpha = if (isRead) 0.48f else 1f

            val isUserPurchased: Boolean = itemInfo?.isUserPurchased ?: false
            val freePictureNum = itemInfo?.freePictureNum ?: 0
            // Example: when the item is not purchased and freePictureNum is 3, preview and
            // purchase both show. When freePictureNum is 0, only purchase shows. When the item is
            // purchased, only the purchased marker shows.
            preReadButton.setVisible(!isUserPurchased && freePictureNum > 0)
            purchaseButton.setVisible(!isUserPurchased)
            hasPurchased.setVisible(isUserPurchased)

            // The listener is set again on each bind, so its lambda captures this row's
            // itemDetail, bookId and itemId.
            purchaseButton.throttleFirstClick(500L) {
                val activity = it.getActivity() ?: return@throttleFirstClick
                val itemInfo = itemDetail.itemInfo ?: return@throttleFirstClick
                // The launcher is looked up from a service descriptor string together with the
                // launcher interface class.
                val launcher = ServiceLocator.getService(
                    "Lcom/welbeno/android/business/wallet/wallet_api/WalletService;", ReaderPurchaseLauncher::class.java)
                val chapterPurchaseParams = ChapterPurchaseParams(
                    MediaBookGenre.COMIC.value, bookId, itemInfo.itemId,
                    itemInfo.chapterPrice, itemInfo.subGenre, bookInfo?.bookPromotionInfo)
                val pageNameId = R.string.P_unlock_djuan_text
                val pageName = itemView.resources.getString(pageNameId)
                // The enterFrom resource string is formatted with the chapter order. For chapter
                // order 5, its placeholder receives 5.
                chapterPurchaseParams.enterFrom = String.format(pageName, itemInfo.realChapterOrder)
                val moduleId = R.string.P_unlock_text_j
                val moduleName = itemView.resources.getString(moduleId)
                // enterMethod is formatted with two values, the chapter price first and then the
                // chapter order.
                chapterPurchaseParams.enterMethod = String.format(moduleName, itemInfo.chapterPrice, itemInfo.realChapterOrder)
                // Every event tracked through the purchase page gets this book's id, pay-type
                // label and type, plus the row's item id and a fixed entrance value.
                chapterPurchaseParams.trackTool = object : TrackNode {
                    override fun onTrack(params: TrackParams) {
                        super.onTrack(params)
                        params.put("book_id", bookInfo?.id)
                        params.put("group_id", itemId)
                        params.put("book_pay_type", DetailTracker.payStatusLabel(bookInfo?.finalPayStatus))
                        params.put("book_type", bookInfo?.bookType?.value)
                        params.put("purchase_entrance", "page_group")
                    }
                }
                // Stores the user's auto-unlock choice back on bookInfo. A null switchOpen leaves
                // the stored status as it was.
                chapterPurchaseParams.onSwitch = { switchOpen ->
                    if (switchOpen != null) {
                        bookInfo?.volumeAutoUnlockNextChapter =
                            if (switchOpen) AutoUnlockNextStatus.AutoUnlock else AutoUnlockNextStatus.NotAutoUnlock
                    }
                }
                // Passes the current auto-unlock status as a three-state value. A null bookInfo,
                // or any other status, gives null.
                chapterPurchaseParams.checked = when (bookInfo?.volumeAutoUnlockNextChapter) {
                    AutoUnlockNextStatus.AutoUnlock -> true
                    AutoUnlockNextStatus.NotAutoUnlock -> false
                    else -> null
                }
                chapterPurchaseParams.clickPosition = "page_group"
                launcher.showPurchasePage(activity, chapterPurchaseParams)
            }

            itemView.throttleFirstClick(500L) {
                // The row click opens the reader with the search, rank and feed context held by
                // the outer adapter.
                val activity = itemView.getActivity()
                val groupType = itemDetail.itemInfo?.getGroupType()
                openReader(
                    isComic, activity, bookId, groupType, itemId,
                    readInfo?.completed ?: false, getAgeGate() ?: 0, getResultType(), getSourceName(), getQuery(),
                    hotScore = getHotScore(), hotList = getHotList(), gender = getGender(),
                    isJumpFromSearch = isFromSearch(),
                    moduleName = getModuleName(), topTabName = getTopTabName(), rankSubpage = getRankSubpage(),
                    fromRetainRead = isFromRetainRead(), feedNotHistory = isFeedNotHistory()
                )
                // The page-element click is reported only when the activity is a TrackNode,
                // because the activity is passed to the tracker as the event source.
                if (activity is TrackNode) {
                    // Maps the chapter's final pay status to an element label. Wait-free, need-pay
                    // and limited-free each get their own label, and every other status, including
                    // null, is reported as a free item.
                    val status = when (chapterInfo.itemDetail.itemInfo?.chapterFinalPayStatus) {
                        ChapterPayStatus.WaitFree -> "wait_free_volume"
                        ChapterPayStatus.NeedPay -> "payed_volume"
                        ChapterPayStatus.LimitFree -> "limited_time_free_volume"
                        else -> "free_item"
                    }
                    DetailTracker.reportPageElementClick(
                        activity, status, getType(), true)
                }
                // The group click is reported on every row click, whether or not the activity is a
                // TrackNode.
                DetailTracker.reportClickGroup(itemId, bookId, getAgeGate(), itemDetail.itemInfo?.realChapterOrder, getType(), getGroupType(),
                    itemDetail.itemInfo?.getGroupType())
            }
        }

        // Reports the chapter as shown once, or queues it while it is not visible on screen.
        override fun recycle() {
            val chapterInfo = chapterInfo ?: return
            val itemDetail = chapterInfo.itemDetail ?: return
            val itemInfo = itemDetail.itemInfo
            val itemId = itemInfo?.itemId ?: ""
            // An id already in the reported set is skipped, so each item id gets at most one show
            // event.
            if (!getReportedIds().contains(itemId)) {
                val rect = Rect()
                // getGlobalVisibleRect returns false when no part of the row is visible on screen.
                if (itemView.getGlobalVisibleRect(rect)) {
                    val bookId = itemInfo?.bookId
                    DetailTracker.reportShowGroup(itemId, bookId, getAgeGate(), itemInfo?.realChapterOrder, getType(), getGroupType(),
                        itemInfo?.getGroupType())
                    getReportedIds().add(itemId)
                } else {
                    // Queued rows are not added to the reported set. If recycle runs again while
                    // the row is still hidden, it adds another PendingChapter for the same id.
                    getPendingChapters().add(PendingChapter(itemView, chapterInfo))
                }
            }
        }
    }
}
