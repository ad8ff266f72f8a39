/*
 * Plain comment row: the shared comment layout is inflated into the parent and handed to
 * CommentItemViewHolder, with nothing added to its target slot.
 */
package com.welbeno.android.business.comment.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.android.business_comment_comment_impl.R

class DefaultCommentViewHolder(parent: ViewGroup, commentItemConfig: CommentItemConfig, onActionListener: CommentActionListener? = null) : CommentItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_layout_item_comment, parent, false), commentItemConfig, onActionListener)
