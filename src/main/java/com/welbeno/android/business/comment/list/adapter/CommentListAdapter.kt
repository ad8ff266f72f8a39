/*
 * Feeds comment rows to a list through CommentListDelegate, which routes row actions to the given
 * listener.
 */
package com.welbeno.android.business.comment.list.adapter

import com.welbeno.android.common.adapter.ListDelegateAdapter
import com.welbeno.android.common.adapter.ViewTypeItem

class CommentListAdapter(
    onActionListener: CommentActionListener,
) : ListDelegateAdapter<List<ViewTypeItem>>(delegate = CommentListDelegate(onActionListener = onActionListener)) {

    /**
     * Replaces the whole list and rebinds every row, without diffing.
     */
    fun submitList(list: List<ViewTypeItem>) {
        items = list
        notifyDataSetChanged()
    }
}
