/*
 * Supplies the comment list's adapter delegates: one source for comments and one for replies. Both
 * come from a CommentSourceFactory fetched through ServiceLocator, and both share one config and
 * the caller's action listener.
 */
package com.welbeno.android.business.profile.main.comment

import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentMenuType
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.AdapterDelegatesManager
import com.welbeno.android.common.adapter.ViewTypeItem
import my.maya.android.sdk.service_seek.ServiceLocator

class CommentItemsProvider(onActionListener: CommentActionListener) :
  AdapterDelegatesManager<List<ViewTypeItem>>() {

  /**
   * Built on the first getDelegates call. Every later call returns the same two delegates, so the
   * listener is captured only once.
   */
  private val items: List<AdapterDelegate<List<ViewTypeItem>, *>> by lazy {
    val config = CommentItemConfig(
      reportType = 3,
      isDraft = false,
      menuType = CommentMenuType.SHAKE,
      source = "profile"
    )
    listOf(
      ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java)
        .createCommentSource(config, onActionListener),
      ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java)
        .createReplySource(config, onActionListener)
    )
  }

  override fun getDelegates() = loadItems()

  private fun loadItems() = items
}
