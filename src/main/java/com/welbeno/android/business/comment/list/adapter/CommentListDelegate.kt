/*
 * Supplies the delegates that draw comment rows and reply rows for the comment list. Both come
 * from a CommentSourceFactory found through ServiceLocator, share one item config and report
 * actions to the listener passed in, and are built once, on the first getDelegates call.
 */
package com.welbeno.android.business.comment.list.adapter

import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentMenuType
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.AdapterDelegatesManager
import com.welbeno.android.common.adapter.ViewTypeItem
import my.maya.android.sdk.service_seek.ServiceLocator

class CommentListDelegate(
    onActionListener: CommentActionListener
) :
    AdapterDelegatesManager<List<ViewTypeItem>>() {

    /**
     * Lazy, so the service lookups run only when the delegates are first asked for, and the same
     * list is returned every time after that.
     */
    private val items by lazy {

        val layoutConfig = CommentItemConfig(
            optionAction = CommentMenuType.GO_PROFILE,
            keyPageClickPosition = "comment_list",
            keyPageAuthorClickPosition = "comment_list"
        )

        // The comment delegate comes first and the reply delegate second.
        listOf<AdapterDelegate<List<ViewTypeItem>, *>>(
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java).createCommentSource(
                config = layoutConfig,
                listener = onActionListener
            ),
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java).createReplySource(
                config = layoutConfig,
                listener = onActionListener
            )
        )
    }

    override fun getDelegates(): List<AdapterDelegate<List<ViewTypeItem>, *>> {
        return items
    }
}
