/*
 * Binds one favorited shelf book to a grid cell and handles its taps, long presses and analytics.
 * bindData must run first: it stores the book and position that the badges, click handlers,
 * onTrack and image-tracking overrides read later. It also sizes the cell to a third of the screen
 * and reflects the shelf mode held in ShelfViewModel. In Edit mode a tap toggles the book in the
 * view model's bookshelfBooks list and republishes selectedCount; in other modes it opens a reader
 * route. A long press outside Edit and select mode switches the shared shelfMode to Edit.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.bookshelf.component.BookshelfItemViewHolder
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.business.bookshelf.extensions.getRealLastPublishTime
import com.welbeno.android.business.bookshelf.extensions.getRealLatestReadTime
import com.welbeno.android.business.bookshelf.extensions.getRealReadProgress
import com.welbeno.android.business.bookshelf.listener.BookSelectionListener
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.doAlphaAnimation
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.model.BookSource
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.setParentTrackNode
import com.alvabex.lib.track.setTrackModel
import com.alvabex.lib.track.trackEvent
import kotlin.math.roundToInt

/**
 * The holder is its own TrackNode: bindData makes it itemView's track model, so events fired from
 * itemView are filled in by onTrack.
 */
class FavorBookViewHolder(itemView : View) : BookshelfItemViewHolder(itemView), TrackNode {

    private val nameView: TextView = itemView.findViewById(R.id.bookName)
    private val coverView: ComicAsyncImageView = itemView.findViewById(R.id.bookCover)
    private val progressView = itemView.findViewById<TextView>(R.id.progressTxt)
    private val selectorView = itemView.findViewById<ImageView>(R.id.bookItemSelector)
    private val maskView = itemView.findViewById<View>(R.id.maskView)
    private val updateIconView = itemView.findViewById<ImageView>(R.id.shelfFavorUpdateIcon)

    // 自带书的标识icon
    private val hotIconView = itemView.findViewById<ImageView>(R.id.shelfHotIcon)
    /**
     * Stays -1 until bindData runs; onTrack reports it as a 1-based rank.
     */
    private var position = -1

    // 是否为自带书
    private var builtInBook = false

    /**
     * Gets open and count-change notifications; while it is null those calls are skipped.
     */
    var favorListener: BookSelectionListener? = null

    /**
     * Set by bindData. While it is null, onTrack returns early and the image overrides report no
     * match or -1.
     */
    private var bookshelfBook: BookshelfBook? = null

    override fun getSubScene(): String = "favor"

    /**
     * Fires show_book at most once per book id while that id stays in
     * BookshelfTracker.selectedBookIds, so rebinding the same book does not repeat it. A book with
     * no id is never recorded and reports on every call.
     */
    fun markShown() {
        if (BookshelfTracker.selectedBookIds.contains(bookshelfBook?.bookInfo?.id)) {
            return
        }
        bookshelfBook?.bookInfo?.id?.let {
            BookshelfTracker.selectedBookIds.add(it)
        }
        itemView.trackEvent("show_book")
    }

    fun bindData(
        data: BookshelfBook,
        shelfViewModel: ShelfViewModel?,
        parentNode: TrackNode?,
        position: Int
    ) {
        // Links this holder into the parent's tracking chain so itemView events resolve their
        // params through onTrack.
        parentNode?.let { setParentTrackNode(it) }
        itemView.setTrackModel(this)
        val screenWidth = DisplayUtils.getScreenWidth(itemView.context)

        val dividerWidth = DisplayUtils.dp2px(itemView.context, 2.0f)
        // If the screen width is 1080 and 30 and 2 convert to 90 and 6, the cover is (1080 - 180)
        // / 3 - 6 = 294 wide and 294 * 140 / 105 = 392 high, or 420 with the 150 ratio.
        val coverViewWidth = (screenWidth - 2 * DisplayUtils.dp2px(itemView.context, 30.0f)) /3 - dividerWidth
        val coverViewHeight = if (AppBrand.isMyTopia()) {
            (coverViewWidth * 150.0f / 105).roundToInt()
        } else {
            (coverViewWidth * 140.0f / 105).roundToInt()
        }
        // Adding the divider back makes three cells plus the two side margins fill the screen
        // width; in the example each cell is 300 wide.
        itemView.layoutParams.width = (coverViewWidth + dividerWidth).roundToInt()
        coverView.layoutParams.height = coverViewHeight
        coverView.layoutParams.width = coverViewWidth.roundToInt()
        maskView.layoutParams.height = coverViewHeight
        maskView.layoutParams.width = coverViewWidth.roundToInt()

        bookshelfBook = data
        this.position = position
        coverView.bindImage(data.bookInfo.thumbUrl)
        nameView.setSansBoldText(data.bookInfo.name)
        val bookInfo = data.bookInfo
        val progress = bookInfo.getRealReadProgress()
        // Zero shows the no-progress text. Any other value is formatted into a template picked in
        // this order: volume item first, then the novel genre, then the default.
        if (progress == 0) {
            progressView.setSansBoldText(itemView.resources.getString(R.string.library_no_read_progress_text))
        } else {
            val progressTxt = if (data.bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) {
                itemView.resources.getString(R.string.library_already_read_progress_vol_text)
            } else if (data.bookInfo.genre == MediaBookGenre.NOVEL) {
                itemView.resources.getString(R.string.novel_library_already_read_progress_text)
            } else {
                itemView.resources.getString(R.string.library_already_read_progress_text)
            }
            progressView.setSansBoldText(String.format(progressTxt, progress))
        }
        val currentShelfMode: BookshelfMode? = shelfViewModel?.shelfMode?.value
        // When the mode is neither Normal nor Edit, or the view model is null, the selector and
        // mask keep whatever an earlier bind of this recycled view set.
        if (currentShelfMode == BookshelfMode.Normal) {
            // normal 模式，隐藏多选框
            selectorView.visibility = View.GONE
            maskView.visibility = View.GONE
        } else if (currentShelfMode == BookshelfMode.Edit) {
            // edit 模式，显示多选框
            selectorView.visibility = View.VISIBLE
            // Starting at alpha 0 makes the selector fade in on every bind in Edit mode.
            selectorView.alpha = 0f
            selectorView.doAlphaAnimation(
                200, true, null, easeInterpolator
            )
            // The !! holds because currentShelfMode can only be Edit when shelfViewModel is
            // non-null.
            val bookshelfBooks = shelfViewModel!!.bookshelfBooks
            // Selection means the book is in bookshelfBooks, found by equals, so the checkbox and
            // mask come back correctly after recycling.
            selectorView.isSelected = bookshelfBooks.indexOf(data) != -1
            maskView.visibility = if (bookshelfBooks.indexOf(data) != -1) View.VISIBLE else View.GONE
        }

        updateBadges(data, shelfViewModel)
        bindClickListeners(data, shelfViewModel, position)
    }

    /**
     * Shows one of two badge views and hides the other. An unread built-in book gets the hot icon.
     * Every other book gets the update dot, shown only when it was read before its last publish:
     * read time 100 and publish time 200 shows it, and read time 0 never does.
     */
    private fun updateBadges(
        book: BookshelfBook,
        shelfViewModel: ShelfViewModel?
    ) {
        // 有阅读过的, 是更新状态
        val hasRead = book.bookInfo != null && book.bookInfo.getRealLatestReadTime() > 0

        // 判断是否是自带书
        builtInBook = book.bookSource == BookSource.BUILT_IN_BOOK


        // 更新icon显示逻辑, 如果是自带书, 显示方图, 之前有阅读过的, 则不用显示方图
        val shouldShowImageView = !hasRead && builtInBook
        val imageView: ImageView
        val shouldShowUpdateBadge: Boolean

        if (shouldShowImageView) { // 方图的显示逻辑
            updateIconView.setGone()
            hotIconView.setVisible()

            imageView = hotIconView

            // 自带书显示方图
            shouldShowUpdateBadge = true
        } else { // 绿点的显示逻辑
            hotIconView.setGone()
            updateIconView.setVisible()

            imageView = updateIconView

            shouldShowUpdateBadge =
                (book.bookInfo.getRealLatestReadTime() > 0 &&
                        book.bookInfo.getRealLatestReadTime() < book.bookInfo.getRealLastPublishTime())

        }

        // Alpha goes back to 1 because an earlier Edit-mode bind may have faded this recycled
        // view's badge.
        imageView.visibility = if (shouldShowUpdateBadge) View.VISIBLE else View.GONE
        imageView.alpha = 1f

        val currentShelfMode: BookshelfMode? = shelfViewModel?.shelfMode?.value
        // In Edit mode the badge is animated with the flag false, whatever shouldShowUpdateBadge
        // says. Outside Edit mode only a badge that should show is animated.
        if (currentShelfMode == BookshelfMode.Edit) {
            // 当前处于Edit模式中, 将绿点隐藏
            imageView.doAlphaAnimation(
                300L, false
            )
        } else {
            // 非Edit模式下, 有更新时显示
            if (shouldShowUpdateBadge) {
                imageView.doAlphaAnimation(
                    300L, true
                )
            }
        }
    }

    /**
     * Listeners are attached only for a non-null book. They capture this bind's book, view model
     * and position, and the next bind replaces them.
     */
    private fun bindClickListeners(book: BookshelfBook?, shelfViewModel: ShelfViewModel?, position: Int) {
        if (book != null) {
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSafeClick(view: View?) {
                    val currentShelfMode: BookshelfMode? = shelfViewModel?.shelfMode?.value
                    if (currentShelfMode == BookshelfMode.Edit) {
                        // As in bindData, Edit mode implies a non-null view model.
                        val bookshelfBooks = shelfViewModel!!.bookshelfBooks
                        val bookIdList = ArrayList<String>()
                        // A snapshot of the selected ids, used to check membership by id before
                        // the list is changed.
                        bookIdList.addAll(bookshelfBooks.map { it.bookInfo.id })
                        // The checkbox state sets the direction of the toggle. The list changes
                        // only when the id check agrees, so a stale checkbox cannot add a
                        // duplicate or remove a book that is absent.
                        if (!selectorView.isSelected) {
                            selectorView.isSelected = true
                            maskView.visibility = View.VISIBLE
                            if (bookIdList.indexOf(book.bookInfo.id) == -1) {
                                bookshelfBooks.add(book)
                                bookIdList.add(book.bookInfo.id)
                            }
                        } else {
                            selectorView.isSelected = false
                            maskView.visibility = View.GONE
                            if (bookIdList.indexOf(book.bookInfo.id) != -1) {
                                bookshelfBooks.remove(book)
                                bookIdList.remove(book.bookInfo.id)
                            }
                        }
                        // The selected count is published through selectedCount.
                        shelfViewModel!!.selectedCount.value = bookshelfBooks.size
                    } else {
                        // Outside Edit mode a tap notifies the listener, fires click_book, records
                        // this holder as referrer and then opens the reader route.
                        favorListener?.onBookSelected(book.bookInfo.id)
                        itemView.trackEvent("click_book")
                        ReferrerHelper.setReferrer(this@FavorBookViewHolder)
                        var openUrl = "//reader"
                        // Novels go to //novel_reader, and every other genre uses //reader.
                        if (book.bookInfo.genre == MediaBookGenre.NOVEL) {
                            openUrl = "//novel_reader"
                        }
                        Router.buildRoute(BaseApplication2.inst, openUrl)
                            .withParam("book_id", book.bookInfo.id)
                            .withParam("book_age_gate", book.bookInfo.ageGate)
                            .withParam("reader_entrance", "library")
                            .open()
                    }
                }
            })
            // Each branch returns true, which consumes the long press, so the click listener does
            // not also fire. Nothing changes while selectMode is set or the shelf is already in
            // Edit.
            itemView.setOnLongClickListener{
                // 进入到编辑模式中
                if (shelfViewModel?.selectMode == true) {
                    return@setOnLongClickListener true
                }
                val currentShelfMode: BookshelfMode? = shelfViewModel?.shelfMode?.value
                if (currentShelfMode == BookshelfMode.Edit) {
                    // 当前处于Edit模式中, 不进行处理
                    return@setOnLongClickListener true
                }
                selectorView.isSelected = true
                maskView.visibility = View.VISIBLE
                // enterEditType is assigned before shelfMode changes, so it already holds the
                // long-press value when the new mode is published.
                shelfViewModel?.enterEditType = BookshelfTracker.longPressValue
                shelfViewModel?.shelfMode?.value = BookshelfMode.Edit
                favorListener?.onCountChanged(position)
                true
            }
        }
    }

    /**
     * Adds the bound book's fields to events fired from itemView, and nothing before a book is
     * bound. Built-in books also get a module_name.
     */
    override fun onTrack(params: TrackParams) {
        val bookInfo = bookshelfBook?.bookInfo ?: return

        if (builtInBook) {
            params.put("module_name", "library_first_launch_recommend")
        }

        with(params) {
            putIfNull("book_id", bookInfo.id)
            putIfNull("book_pay_type", BookshelfTracker.toPayStatusName(bookInfo.finalPayStatus))
            putIfNull("book_type",bookInfo.bookType?.value)
            // The rank is 1-based, so position 0 reports 1.
            putIfNull("rank",position + 1)
            putIfNull("network_type",BookshelfTracker.getNetworkType())
            putIfNull("genre", bookInfo.genre?.value)
            // hot_score carries the full rankScore. Missing rank data is sent as an empty string.
            putIfNull("hot_score", bookshelfBook?.bookInfo?.bookPageElement?.rankScore ?: "")
            putIfNull("hot_list", bookshelfBook?.bookInfo?.bookPageElement?.rankLabelElement?.rankStarlingKey ?: "")
        }
    }

    /**
     * Image-load tracking matches only the current cover URL, so a late load for an earlier book
     * on this recycled view does not match.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return bookshelfBook?.bookInfo?.thumbUrl == url2Load
    }

    /**
     * Both lookups ignore the URL and return -1 when the book, genre or type is missing.
     */
    override fun getGenre(url2Load: String): Int {
        return bookshelfBook?.bookInfo?.genre?.value ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        return bookshelfBook?.bookInfo?.bookType?.value ?: -1
    }
}
