/*
 * Feeds comments to the simple list through SimpleCommentDelegate, which routes row actions to the
 * given listener.
 */
package com.welbeno.android.business.comment.simplelist.adapter

import com.welbeno.android.common.adapter.ListDelegateAdapter
import com.welbeno.android.common.adapter.ViewTypeItem

class SimpleCommentListAdapter(
    onActionListener: SimpleCommentActionListener,
) : ListDelegateAdapter<List<ViewTypeItem>>(delegate = SimpleCommentDelegate(onActionListener = onActionListener)) {

    /**
     * Replaces the whole list and rebinds every row, without diffing.
     */
    fun submitList(list: List<ViewTypeItem>) {
        items = list
        notifyDataSetChanged()
    }
}
