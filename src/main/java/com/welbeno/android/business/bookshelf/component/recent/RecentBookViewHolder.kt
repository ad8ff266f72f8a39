/*
 * Binds one recently read book row on the bookshelf: cover, title, progress and chapter texts,
 * last-read time, an optional favor button and an edit-mode selection icon. bind fills the views
 * and installs the handlers. A tap toggles the row in viewModel.recentItems while the shelf is in
 * Edit mode and otherwise opens a reader route. A long press switches the shelf to Edit. The row's
 * x offset reflects the mode and onAnimationProgress moves it. The item and position kept by bind
 * feed the tracking callbacks that run later.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.bookshelf.component.BookshelfItemViewHolder
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.business.bookshelf.extensions.getRealLatestReadTime
import com.welbeno.android.business.bookshelf.extensions.getRealReadProgress
import com.welbeno.android.business.bookshelf.extensions.getRealSerialCount
import com.welbeno.android.business.bookshelf.listener.BookSelectionListener
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.config.getAgeBucket
import com.welbeno.android.common.extensions.getAlphaAnimation
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.setInvisible
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.BookCreationStatus
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import kotlin.math.roundToInt
import my.maya.android.sdk.service_seek.ServiceLocator

class RecentBookViewHolder(view: View) : BookshelfItemViewHolder(view),
    RecentItemListener, TrackNode {

    interface OnLongPressListener {

        /**
         * Receives the adapter position captured at bind time; it is called after shelfMode has
         * already been set to Edit.
         */
        fun onLongPress(index: Int)
    }

    private var selectionListener: BookSelectionListener? = null

    /**
     * Pixel sizes are computed once from the item view's context, so they follow that screen's
     * density.
     */
    private val iconSize = DisplayUtils.dpToPx(view.context, 48f)
    /**
     * The row is placed at minus this offset outside Edit mode, shifting it 32 dp left.
     */
    private val hiddenX = DisplayUtils.dpToPx(view.context, 32f)
    /**
     * The row is placed at this x while the shelf is in Edit mode.
     */
    private val selectedX = DisplayUtils.dpToPx(view.context, 16f)

    private val selectView = view.findViewById<ImageView>(R.id.shelfRecentSelect)
    private val coverView = view.findViewById<ComicAsyncImageView>(R.id.shelfRecentCover)
    private val bookName = view.findViewById<TextView>(R.id.shelfRecentName)
    private val readProgress = view.findViewById<TextView>(R.id.shelfRecentReadProgress)
    private val chapterCnt = view.findViewById<TextView>(R.id.shelfRecentChapterCnt)
    private val readTime = view.findViewById<TextView>(R.id.shelfRecentReadTime)
    private val favorBtn = view.findViewById<ImageView>(R.id.shelfRecentFavor)

    /**
     * Set by bind and read by trackShow, onTrack and the url-based getters; they return nothing or
     * -1 until it is set.
     */
    private var item: ShelfRecentBookItem? = null
    private var boundPosition = -1

    fun setSelectionListener(listener: BookSelectionListener?) {
        this.selectionListener = listener
    }

    fun bind(
        data: ShelfRecentBookItem,
        viewModel: ShelfViewModel?,
        trackNode: TrackNode?,
        position: Int,
        adapterPosition: Int,
        listener: OnLongPressListener
    ) {
        // The parent track node is only replaced when a non-null node is passed.
        trackNode?.let { setParentTrackNode(it) }
        // Registers this holder as the itemView's track model; the click and show events below are
        // fired through itemView.
        itemView.setTrackModel(this)

        this.item = data
        boundPosition = position

        val bookInfo = data.bookInfo

        coverView.setUrl(bookInfo.thumbUrl)
        val size = DisplayUtils.dpToPx(itemView.context, 108f)
        // Only the MyTopia brand narrows the cover, to 70% of 108 dp, and the height is left
        // alone. At density 2, size is 216 px and the width becomes 151.2, rounded to 151.
        if (AppBrand.isMyTopia()) coverView.layoutParams.let {
            it.width = (size * 7f / 10f).roundToInt()
        }

        bookName.setSansBoldText(bookInfo.name)

        // The order of branches sets priority: a volume sub-genre wins over the genre, then
        // comics, and every other genre, null included, uses the novel string. A comic whose
        // latest read item is a volume therefore gets the volume text.
        val readText = when {
            bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem -> {
                itemView.context.resources.getString(R.string.library_furthest_read_vol)
            }
            bookInfo.genre == MediaBookGenre.COMIC -> {
                itemView.context.resources.getString(R.string.library_furthest_read)
            }
            else -> {
                itemView.context.resources.getString(R.string.novel_library_furthest_read)
            }
        }
        val readText2 = String.format(readText, bookInfo.getRealReadProgress())
        readProgress.setSansSemiBoldText(readText2)

        // Completed and ongoing books use separate strings with the same three-way priority, and
        // both are formatted with getRealSerialCount.
        val totalText =
            if (bookInfo.creationStatus == BookCreationStatus.COMPLETED) {
                val totalText = when {
                    bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem -> {
                        itemView.context.resources.getString(R.string.library_completed_read_vol)
                    }
                    bookInfo.genre == MediaBookGenre.COMIC -> {
                        itemView.context.resources.getString(R.string.library_completed_read)
                    }
                    else -> {
                        itemView.context.resources.getString(R.string.novel_library_completed_read)
                    }
                }
                String.format(totalText, bookInfo.getRealSerialCount())
            } else {
                val totalText = when {
                    bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem -> {
                        itemView.context.resources.getString(R.string.library_ongoing_read_vol)
                    }
                    bookInfo.genre == MediaBookGenre.COMIC -> {
                        itemView.context.resources.getString(R.string.library_ongoing_read)
                    }
                    else -> {
                        itemView.context.resources.getString(R.string.novel_library_ongoing_read)
                    }
                }
                String.format(totalText, bookInfo.getRealSerialCount())
            }
        chapterCnt.setSansSemiBoldText(totalText)
        // Uses the same getRealLatestReadTime value that onTrack later buckets into last_read.
        val readTimeText =
            RelativeTimeFormatter.formatRelativeTime(
                itemView.context,
                bookInfo.getRealLatestReadTime()
            )

        readTime.setSansSemiBoldText(readTimeText)

        // With the feature off, the button is hidden and unclickable, and onSelectionChanged also
        // returns early, so it stays hidden through mode changes.
        if (ShelfRecentFavorHelper.isEnabled()) {
            updateFavorIcon(bookInfo.inbookshelf)
            // The icon switches to favored on every click, before the inbookshelf check.
            favorBtn.throttleFirstClick {
                favorBtn.setImageResource(R.drawable.shelf_recent_favored)
                // Uses the inbookshelf value captured when this row was bound.
                if (!bookInfo.inbookshelf) {
                    // The service calls run in order: bind the book, stamp it with the current
                    // time in millis, then select its tab. Only after that do the toast and the
                    // add_library event follow.
                    val bookShelfService = ServiceLocator.getService(
                        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                        BookshelfView::class.java
                    )
                    bookShelfService.bindBook(bookInfo)
                    bookShelfService.updateBookTime(bookInfo.id, System.currentTimeMillis(), true)
                    bookShelfService.selectTab(bookInfo.id)
                    ToastUtils.showIconToast(
                        itemView.context,
                        R.string.history_tab_subscribed_successfully_toast
                    )
                    addToLibrary()
                } else {
                    ToastUtils.showIconToast(
                        itemView.context,
                        R.string.history_tab_subscribed_toast
                    )
                }
            }
        } else {
            favorBtn.setInvisible()
            favorBtn.isClickable = false
        }

        // edit mode
        if (viewModel?.shelfMode?.value == BookshelfMode.Edit) {
            // Membership is checked by book id, so any item with the same id marks this row as
            // selected.
            if (viewModel.recentItems.map { it.bookInfo.id }.indexOf(bookInfo.id) != -1) {
                selectView.setImageResource(R.drawable.shelf_btn_selected)
            } else {
                selectView.setImageResource(R.drawable.shelf_btn_unselect)
            }
            // In Edit mode the row sits at +16 dp; otherwise it is at -32 dp. Animations in
            // between go through onAnimationProgress.
            itemView.x = selectedX
        } else {
            selectView.setImageResource(R.drawable.shelf_btn_unselect)
            itemView.x = -1 * hiddenX
        }

        itemView.setOnClickListener(
            object : DebouncedClickListener() {
                override fun onSafeClick(view: View) {
                    // The mode is read at click time, not at bind time, so a row bound before Edit
                    // mode was entered still toggles correctly.
                    if (viewModel?.shelfMode?.value == BookshelfMode.Edit) {
                        val selectedItems = viewModel.recentItems
                        val selectIds = selectedItems.mapNotNullTo(ArrayList()) { it.bookInfo?.id }
                        // Whether to add or remove is decided by id. Removal then goes through
                        // remove(data), which relies on the list's equality for that item.
                        if (selectIds.indexOf(bookInfo.id) == -1) {
                            selectedItems.add(data)
                            selectIds.add(bookInfo.id)
                            selectView.setImageResource(R.drawable.shelf_btn_selected)
                        } else {
                            selectedItems.remove(data)
                            selectIds.remove(bookInfo.id)
                            selectView.setImageResource(R.drawable.shelf_btn_unselect)
                        }
                        // The new selected count is published through selectedCount, so observers see
                        // it after every add or remove.
                        viewModel.selectedCount.value = selectedItems.size
                    } else {
                        // Outside Edit mode the click is tracked and the referrer is set before
                        // the route opens.
                        itemView.trackEvent("click_book")
                        ReferrerHelper.setReferrer(this@RecentBookViewHolder)
                        // Only the NOVEL genre uses the novel reader; comics and a null genre both
                        // open the general reader.
                        val url =
                            if (bookInfo.genre == MediaBookGenre.NOVEL) {
                                "//novel_reader"
                            } else {
                                "//reader"
                            }
                        Router.buildRoute(BaseApplication2.inst, url)
                            .withParam("book_id", bookInfo.id)
                            .withParam("book_age_gate", bookInfo.ageGate)
                            .withParam("reader_entrance", "library")
                            .open()
                    }
                }
            }
        )

        // long click callback
        itemView.setOnLongClickListener(
            View.OnLongClickListener {
                // Both early returns report the long press as handled without changing any state,
                // so it does nothing while selecting or already in Edit mode.
                if (viewModel?.selectMode == true) {
                    return@OnLongClickListener true
                }
                if (viewModel?.shelfMode?.value == BookshelfMode.Edit) {
                    return@OnLongClickListener true
                }
                // Selection mode is set before switching shelfMode to Edit, and the row is marked
                // selected only after the listener has been told the position.
                viewModel?.enterEditType = BookshelfTracker.longPressValue
                viewModel?.shelfMode?.value = BookshelfMode.Edit
                listener.onLongPress(adapterPosition)
                selectView.setImageResource(R.drawable.shelf_btn_selected)
                true
            }
        )
    }

    /**
     * The progress value is used directly as the row's x in pixels, the same unit as selectedX and
     * hiddenX.
     */
    override fun onAnimationProgress(progress: Int) {
        itemView.x = progress.toFloat()
    }

    /**
     * When selected, visibility and clickability are removed only when the 200 ms alpha animation
     * ends. When deselected, they are restored as the animation starts, so the button is visible
     * for the whole animation.
     */
    override fun onSelectionChanged(selected: Boolean) {
        if (!ShelfRecentFavorHelper.isEnabled()) {
            return
        }
        if (selected) {
            favorBtn.getAlphaAnimation(
                    200L,
                    false,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            favorBtn.setInvisible()
                            favorBtn.isClickable = false
                        }
                    }
                )
                .start()
        } else {
            favorBtn.getAlphaAnimation(
                    200L,
                    true,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            favorBtn.setVisible()
                            favorBtn.isClickable = true
                        }
                    }
                )
                .start()
        }
    }

    /**
     * Only the icon changes here; clickability is left to bind and onSelectionChanged.
     */
    private fun updateFavorIcon(inBookshelf: Boolean) {
        if (inBookshelf) {
            favorBtn.setImageResource(R.drawable.shelf_recent_favored)
        } else {
            favorBtn.setImageResource(R.drawable.shelf_recent_unfavor)
        }
    }

    /**
     * Fires show_book at most once per book id while that id stays in
     * BookshelfTracker.selectedBookNames, a collection shared across rows.
     */
    fun trackShow() {
        if (BookshelfTracker.selectedBookNames.contains(item?.bookInfo?.id)) {
            return
        }
        itemView.trackEvent("show_book")
        item?.bookInfo?.id?.let { BookshelfTracker.selectedBookNames.add(it) }
    }

    /**
     * The add_library event carries library_entrance=history. Any failure inside runSafely stays
     * within that call instead of reaching the click handler.
     */
    private fun addToLibrary() {
        runSafely {
            TrackNodeHelper.trackEvent(
                this@RecentBookViewHolder,
                "add_library"
            ) { it.put("library_entrance", "history") }
        }
    }

    /**
     * Nothing is added when no item is bound. With an item bound, rank is boundPosition + 1, so
     * position 0 reports rank 1.
     */
    override fun onTrack(params: TrackParams) {
        item?.bookInfo?.let { bookInfo ->
            params.put("book_id", bookInfo.id)
            // 支付类型
            params.put("book_pay_type", BookshelfTracker.toPayStatusName(bookInfo.finalPayStatus))
            // book_type is put as null when the book has no bookType.
            params.put("book_type", bookInfo.bookType?.value)
            // 当前列表章节中的位置（从1开始）
            params.put("rank", boundPosition + 1)
            // 网络类型
            params.put("network_type", BookshelfTracker.getNetworkType())
            // genre, hot_score and hot_list go through putIfNull instead of put.
            params.putIfNull("genre", bookInfo.genre?.value)
            // Reports a bucket derived from the latest read time, not the raw timestamp.
            params.put("last_read", getAgeBucket(bookInfo.getRealLatestReadTime()))
            // hot_score carries the full rankScore, or an empty string when there is none.
            params.putIfNull(
                "hot_score",
                bookInfo.bookPageElement?.rankScore ?: "")
            // hot_list falls back to an empty string when the page element or its rank label is
            // missing.
            params.putIfNull(
                "hot_list",
                bookInfo.bookPageElement?.rankLabelElement?.rankStarlingKey ?: "")
        }
    }

    /**
     * True only when the url being loaded is this row's cover thumbnail.
     */
    override fun shouldTrack(url2Load: String) = item?.bookInfo?.thumbUrl == url2Load

    /**
     * Falls back to -1 when no item is bound or the genre is null; getBookType does the same.
     */
    override fun getGenre(url2Load: String) = item?.bookInfo?.genre?.value ?: -1

    override fun getBookType(url2Load: String) = item?.bookInfo?.bookType?.value ?: -1

    /**
     * Every row from this holder reports the fixed sub-scene "recent".
     */
    override fun getSubScene() = "recent"
}
