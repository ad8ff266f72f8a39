/*
 * Shows a chapter-end block of hot comments that switches between loading, error, empty and
 * content states as a ChapterCommentStore reports the load state of the bound item. bindData moves
 * a forever observer from the previous item's load-state LiveData to the new one and starts a
 * load. The observer then reads the loaded list back from the store and fills a comment view
 * obtained through ServiceLocator. Taps open the comment-list route, and the two listeners let the
 * host react to clicks and height changes.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.bytedance.router.Router
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.comment.view.CommentSortType
import com.welbeno.android.comment.view.CommentView
import com.welbeno.android.business.reader.common.comment.ChapterCommentStore
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.NovelCommentServiceId
import my.maya.android.sdk.service_seek.ServiceLocator

class ChapterEndCommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var commentList: CommentView? = null
    private var bookId: String? = null
    private var itemId: String? = null
    private var presenter: ChapterCommentStore? = null
    private var groupPercent: Float? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * stateObserver is initialized; code reached from here must not use stateObserver.
     */
    init {
        inflate(context, R.layout.reader_common_chapter_end_comment_view, this)
        initViews()
    }

    private fun initViews() {
        commentList = ServiceLocator.getService(
                "Lcom/business/comment/service/ICommentService;",
                CommentSourceFactory::class.java).createCommentView(context).apply {
            setOnItemClick { openCommentList() }
        }

        // Comment rows go inside the content frame, so they share its visibility with the state
        // methods below.
        content.addView(commentList as? View, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT))

        // Retry reloads the currently bound item, and the resulting state change reaches the
        // observer registered in bindData.
        netError.throttleFirstClick {
            itemId?.let { presenter?.loadComments(it) }
        }

        btnTopComments.throttleFirstClick { openCommentList() }
        content.throttleFirstClick { openCommentList() }

        btnWriteComment.throttleFirstClick {
            openCommentList(true)
        }
    }

    fun bindData(bookId: String?,
                 itemId: String?,
                 presenter: ChapterCommentStore?,
                 groupPercent: Float) {
        // Detach from the previously bound item's LiveData first, otherwise that earlier chapter
        // finishing its load would redraw this view.
        this.itemId?.let {
            this.presenter?.getLoadState(it)?.removeObserver(stateObserver)
        }

        this.bookId = bookId
        this.itemId = itemId
        this.presenter = presenter
        this.groupPercent = groupPercent

        itemId?.let {
            // Removing before observeForever keeps a rebind of the same item from registering the
            // observer twice; a forever observer stays registered until the next bindData removes
            // it.
            presenter?.getLoadState(it)?.removeObserver(stateObserver)
            presenter?.getLoadState(it)?.observeForever(stateObserver)
            presenter?.loadComments(it)
        }
    }

    private fun showContentState() {
        btnTopComments.visibility = View.VISIBLE
        btnWriteComment.visibility = View.VISIBLE
        content.visibility = View.VISIBLE
        loading.visibility = View.GONE
        netError.visibility = View.GONE
        tvWriteComment.text = context.getString(R.string.comment_write_button)
    }

    private fun showFirstWriteState() {
        btnTopComments.visibility = View.GONE
        btnWriteComment.visibility = View.VISIBLE
        content.visibility = View.GONE
        loading.visibility = View.GONE
        netError.visibility = View.GONE
        tvWriteComment.text = context.getString(R.string.comment_firstwrite_button)
    }

    /**
     * Loading and error keep the header visible but hide the write button, and tvWriteComment text
     * is only set by the two states that show that button.
     */
    private fun showLoadingState() {
        btnTopComments.visibility = View.VISIBLE
        btnWriteComment.visibility = View.GONE
        content.visibility = View.GONE
        loading.visibility = View.VISIBLE
        netError.visibility = View.GONE
    }

    private fun showNetErrorState() {
        btnTopComments.visibility = View.VISIBLE
        btnWriteComment.visibility = View.GONE
        content.visibility = View.GONE
        loading.visibility = View.GONE
        netError.visibility = View.VISIBLE
    }

    private fun openCommentList(showKeyboard: Boolean = false) {
        // The service id depends on the app brand, the list opens sorted by hot, and groupPercent
        // from the last bindData is passed along unchanged.
        Router.buildRoute(context, "//comment_list")
                .withParam("key_book_id", bookId)
                .withParam("key_item_id", itemId)
                .withParam("key_service_id", if (AppBrand.isLorbeVel())
                    NovelCommentServiceId.LorbeVelNewItemCommentServiceId
                else
                    NovelCommentServiceId.MytopiaNewItemCommentServiceId)
                .withParam("key_sort_type", CommentSortType.HOT)
                .withParam("key_show_keyboard", showKeyboard)
                .withParam("key_entrance", "group_end_hot_comment")
                .withParam("key_group_percent", groupPercent)
                .open()

        // Every route open reports more_comment, including the write-button path with the keyboard
        // requested.
        clickElementListener?.invoke("more_comment")
    }

    var clickElementListener: ((String) -> Unit)? = null
    var onHeightChangeListener: (() -> Unit)? = null

    /**
     * Each of these getters calls findViewById on every access instead of caching the view.
     */
    private val btnTopComments: RelativeLayout
        get() = findViewById(R.id.btnTopComments)

    private val content: FrameLayout
        get() = findViewById(R.id.content)

    private val loading: FrameLayout
        get() = findViewById(R.id.loading)

    private val netError: FrameLayout
        get() = findViewById(R.id.netError)

    private val btnWriteComment: FrameLayout
        get() = findViewById(R.id.btnWriteComment)

    private val tvWriteComment: TypefaceTextView
        get() = findViewById(R.id.tvWriteComment)

    private val stateObserver = CommentStateObserver(this)

    /**
     * True only after showContentState, the one state that makes content visible.
     */
    val isContentShown: Boolean get() = content.isVisible

    /**
     * Receives load-state changes for the bound item; a null state, and any state other than
     * LOADING, ERROR and COMPLETE, leaves the view unchanged.
     */
    private class CommentStateObserver(val view: ChapterEndCommentView) : Observer<ChapterCommentStore.LoadState?> {
        class LayoutCompleteAction(
                val commentView: CommentView,
                val chapterId: String,
                val list: List<*>,
                val observer: CommentStateObserver) : () -> Unit {
            override fun invoke() {
                notifyHeightChanged()
            }

            /**
             * Clearing the listener first makes the height callback fire once per showComments
             * call rather than on every later layout.
             */
            private fun notifyHeightChanged() {
                commentView.setOnLayoutCompleteListener(null)
                observer.view.onHeightChangeListener?.invoke()
            }
        }

        override fun onChanged(state: ChapterCommentStore.LoadState?) {
            state ?: return

            when (state) {
                ChapterCommentStore.LoadState.LOADING -> view.showLoadingState()
                ChapterCommentStore.LoadState.ERROR -> view.showNetErrorState()
                ChapterCommentStore.LoadState.COMPLETE -> {
                    // COMPLETE carries no data, so the list is fetched from the store by the
                    // current itemId, and nothing happens if itemId is null.
                    view.itemId?.let { itemId ->
                        val list = view.presenter?.getChapterComments(itemId)
                        when {
                            // With no comments there is nothing to lay out, so the height listener
                            // is called right away; with comments it waits for the layout-complete
                            // callback.
                            list.isNullOrEmpty() -> {
                                view.showFirstWriteState()
                                view.onHeightChangeListener?.invoke()
                            }
                            else -> {
                                view.showContentState()
                                view.commentList?.let { commentView ->
                                    commentView.setOnLayoutCompleteListener(
                                            LayoutCompleteAction(commentView, itemId, list, this)
                                    )
                                    // The listener is set before showComments so the layout that
                                    // call triggers is not missed, and a null bookId is passed as
                                    // an empty string.
                                    commentView.showComments(view.bookId ?: "", itemId, list)
                                }
                            }
                        }
                    }

                }
                else -> {
                }
            }
        }
    }
}
