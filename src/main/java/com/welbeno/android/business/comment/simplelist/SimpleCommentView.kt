/*
 * Shows a given list of comments in a vertical RecyclerView and acts as the action listener for
 * its own rows. showComments records the source ids and wraps each NovelComment in a CommentItem
 * for the adapter. Clicks go to the registered item callback, likes go to CommentTracker, and show
 * events become impressions, at most one per comment id. A layout-complete callback fires after
 * each layout pass.
 */
package com.welbeno.android.business.comment.simplelist

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.comment.api.CommentItem
import com.welbeno.android.comment.view.CommentView
import com.welbeno.android.business.comment.tracker.CommentTracker
import com.welbeno.android.business.comment.simplelist.adapter.SimpleCommentActionListener
import com.welbeno.android.business.comment.simplelist.adapter.SimpleCommentListAdapter
import com.welbeno.android.common.extensions.toPixels
import com.welbeno.android.common.decoration.ItemDecorations.ItemDecorationBuilder
import com.welbeno.android.model.NovelComment

class SimpleCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), CommentView, SimpleCommentActionListener {

    /**
     * Passes this view as the listener, so row actions arrive in the on-methods below.
     */
    private val adapter = SimpleCommentListAdapter(onActionListener = this)
    private var itemClickListener: ((NovelComment) -> Unit)? = null
    /**
     * Set by showComments and sent with each impression as bookId and groupId.
     */
    private var sourceId: String? = null
    private var sourceType: String? = null
    private var layoutCompleteListener: (() -> Unit)? = null
    /**
     * Ids are only ever added to this set, so an id is reported once for the life of this view,
     * even across later showComments calls.
     */
    private val shownCommentIds = mutableSetOf<String>()


    init {
        isNestedScrollingEnabled = false
        layoutManager =
            object : LinearLayoutManager(context) {
                // Runs the callback after each completed layout pass, once the children are
                // placed.
                override fun onLayoutCompleted(state: State?) {
                    super.onLayoutCompleted(state)
                    layoutCompleteListener?.invoke()
                }
            }
        addItemDecoration(
            ItemDecorationBuilder(context)
                .setItemSpacing(20.toPixels().toInt())
                .build()
        )

        // With no item animator, full-list refreshes redraw without change animations.
        itemAnimator = null
        setAdapter(this.adapter)
    }

    override fun showComments(sourceId: String, sourceType: String, list: List<NovelComment>) {
        // The ids are stored before the list is submitted, so impressions for the new rows carry
        // them.
        this.sourceId = sourceId
        this.sourceType = sourceType
        adapter.submitList(list.map { CommentItem(comment = it) })
    }

    override fun setOnItemClick(onItemClick: ((NovelComment) -> Unit)?) {
        itemClickListener = onItemClick
    }

    override fun setOnLayoutCompleteListener(listener: (() -> Unit)?) {
        layoutCompleteListener = listener
    }

    override fun onCommentClick(comment: CommentItem) {
        itemClickListener?.invoke(comment.comment)
    }

    override fun onCommentDigg(comment: CommentItem, digg: Boolean) {
        CommentTracker.trackDiggComment(
            commentId = comment.commentId,
            isDigg = digg
        )
    }

    override fun onCommentShow(position: Int, comment: CommentItem) {
        trackCommentShow(position, comment.comment)
    }

    // Each comment's impression is reported only once.
    private fun trackCommentShow(position: Int, item: NovelComment) {
        if (shownCommentIds.contains(item.commentId)) {
            return
        }
        shownCommentIds.add(item.commentId)
        // Example: a comment shown at position 2, scrolled away and shown again at 5, is reported
        // once, with rank 2.
        CommentTracker.trackImpressionComment(
            bookId = this.sourceId,
            groupId = this.sourceType,
            commentId = item.commentId,
            commentType = "group_comment",
            rank = position,
            position = "group_end_hot_comment"
        )
    }

}
