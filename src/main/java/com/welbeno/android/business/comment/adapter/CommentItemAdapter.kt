/*
 * Renders CommentItem rows with DefaultCommentViewHolder under view type 1001. Each holder
 * receives the shared itemConfig and actionListener when it is created. Binding passes only the
 * position and item, so payload-based partial updates fall back to a full rebind.
 */
package com.welbeno.android.business.comment.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentItem
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.android.business.comment.viewholder.DefaultCommentViewHolder
import com.welbeno.android.common.adapter.AbstractItemDelegate

class CommentItemAdapter(
    private val itemConfig: CommentItemConfig,
    private val actionListener: CommentActionListener
) : AbstractItemDelegate<CommentItem, DefaultCommentViewHolder>() {

    /**
     * Both this and ReplyItemAdapter take CommentItem, so each needs a distinct type (1001 here,
     * 1002 there).
     */
    override fun getViewType(): Int = 1001

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(parent)
    }

    override fun bindItem(
        position: Int,
        item: CommentItem,
        holder: DefaultCommentViewHolder,
        payloads: List<Any>
    ) {
        holder.bind(position, item)
    }

    protected fun createHolder(parent: ViewGroup): DefaultCommentViewHolder {
        return DefaultCommentViewHolder(parent, itemConfig, actionListener)
    }
}
