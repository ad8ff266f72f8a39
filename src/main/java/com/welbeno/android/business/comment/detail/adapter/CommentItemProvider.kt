/*
 * Builds the two row delegates for the comment-detail list, a comment source and a reply source,
 * from a service found through ServiceLocator.
 */
package com.welbeno.android.business.comment.detail.adapter

import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentMenuType
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.common.adapter.AdapterDelegatesManager
import com.welbeno.android.common.adapter.ViewTypeItem
import my.maya.android.sdk.service_seek.ServiceLocator

class CommentItemProvider(onActionListener : CommentActionListener) : AdapterDelegatesManager<List<ViewTypeItem>>() {

    /**
     * Built when getDelegates is first called, then reused on every later call; both entries
     * capture the constructor's listener.
     */
    private val itemsLazy = lazy {
        // Both delegates share the same item configuration.
        val config = CommentItemConfig(menuType = CommentMenuType.GO_PROFILE,
            eventPage = "comment_detail",
            actionPosition = "comment_detail")
        // The comment delegate comes first and the reply delegate second; the service is looked up
        // once for each entry, under the same key.
        listOf(
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java)
                .createCommentSource(
                    config,
                    onActionListener),
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java)
                .createReplySource(
                    config,
                    onActionListener)
        )
    }

    override fun getDelegates() = getItems()

    private fun getItems() = itemsLazy.value
}
