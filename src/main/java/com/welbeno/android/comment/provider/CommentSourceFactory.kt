/*
 * Factory for comment UI parts: a CommentView built from a context, and RecyclerView adapter
 * delegates over ViewTypeItem lists for top-level comments and for replies. Both delegate methods
 * take the same CommentItemConfig and CommentActionListener, so comments and replies are set up
 * from one configuration shape.
 */
package com.welbeno.android.comment.provider

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.comment.api.CommentActionListener
import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.android.comment.view.CommentView
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.ViewTypeItem

interface CommentSourceFactory {
    fun createCommentView(context: Context): CommentView

    fun createCommentSource(config: CommentItemConfig, listener: CommentActionListener):
            AdapterDelegate<List<ViewTypeItem>, out RecyclerView.ViewHolder>

    fun createReplySource(config: CommentItemConfig, listener: CommentActionListener):
            AdapterDelegate<List<ViewTypeItem>, out RecyclerView.ViewHolder>
}
