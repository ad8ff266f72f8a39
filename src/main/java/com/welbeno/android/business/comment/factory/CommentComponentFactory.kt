/*
 * Supplies the comment UI pieces through the CommentSourceFactory contract: a SimpleCommentView as
 * the container, and adapter delegates that turn lists of ViewTypeItem into comment rows or reply
 * rows.
 */
package com.welbeno.android.business.comment.factory

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.android.business.comment.adapter.CommentItemAdapter
import com.welbeno.android.business.comment.adapter.ReplyItemAdapter
import com.welbeno.android.business.comment.simplelist.SimpleCommentView
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.comment.view.CommentView

class CommentComponentFactory : CommentSourceFactory {
    override fun createCommentView(context: Context): CommentView = SimpleCommentView(context)

    /**
     * The config and listener go straight to the adapter; the factory holds no state, so each call
     * returns a new, independent adapter.
     */
    override fun createCommentSource(commentItemConfig: CommentItemConfig, onActionListener: CommentActionListener): AdapterDelegate<List<ViewTypeItem>, out RecyclerView.ViewHolder> = CommentItemAdapter(commentItemConfig, onActionListener)

    /**
     * Takes the same inputs as the comment source, but ReplyItemAdapter builds the rows.
     */
    override fun createReplySource(commentItemConfig: CommentItemConfig, onActionListener: CommentActionListener): AdapterDelegate<List<ViewTypeItem>, out RecyclerView.ViewHolder> = ReplyItemAdapter(commentItemConfig, onActionListener)
}
