/*
 * Comment list adapter whose row delegates come from CommentItemsProvider; setComments replaces
 * the whole list and redraws every row.
 */
package com.welbeno.android.business.profile.main.comment

import com.welbeno.android.common.adapter.ListDelegateAdapter
import com.welbeno.android.common.adapter.ViewTypeItem

class CommentListAdapter(onActionListener: CommentActionListener) :
  ListDelegateAdapter<List<ViewTypeItem>>(CommentItemsProvider(onActionListener)) {

  fun setComments(comments: List<ViewTypeItem>) {
    items = comments
    notifyDataSetChanged()
  }
}
