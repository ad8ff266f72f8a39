/*
 * Feeds the comment-detail list: submitList swaps in a new item list and signals a full refresh,
 * and CommentItemProvider's delegates render the rows.
 */
package com.welbeno.android.business.comment.detail.adapter

import com.welbeno.android.common.adapter.ListDelegateAdapter
import com.welbeno.android.common.adapter.ViewTypeItem

class CommentDetailAdapter(onActionListener: CommentActionListener) :
    ListDelegateAdapter<List<ViewTypeItem>>(CommentItemProvider(onActionListener)) {
    fun submitList(list: List<ViewTypeItem>) {
        items = list
        notifyDataSetChanged()
    }
}
