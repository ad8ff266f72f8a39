/*
 * Renders CommentItem rows with BookCommentViewHolder under view type 1002. Each holder receives
 * the shared itemConfig and actionListener when it is created. Binding passes only the position
 * and item, so payload-based partial updates fall back to a full rebind.
 */
package com.welbeno.android.business.comment.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentItem
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.android.business.comment.viewholder.BookCommentViewHolder
import com.welbeno.android.common.adapter.AbstractItemDelegate

class ReplyItemAdapter(
    private val itemConfig: CommentItemConfig,
    private val actionListener: CommentActionListener
) : AbstractItemDelegate<CommentItem, BookCommentViewHolder>() {

    /**
     * Must stay distinct from the 1001 used by CommentItemAdapter for the same item type.
     */
    override fun getViewType(): Int = 1002

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(parent)
    }

    override fun bindItem(
        position: Int,
        item: CommentItem,
        holder: BookCommentViewHolder,
        payloads: List<Any>
    ) {
        holder.bind(position, item)
    }

    protected fun createHolder(parent: ViewGroup): BookCommentViewHolder {
        return BookCommentViewHolder(parent, itemConfig, actionListener)
    }
}
