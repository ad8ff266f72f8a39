package com.welbeno.android.business.comment.list.adapter

import com.business.comment.model.CommentItemConfig
import com.business.comment.model.CommentMenuType
import com.business.comment.service.ICommentService
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.AdapterDelegatesManager
import com.welbeno.android.common.adapter.ViewTypeItem
import my.maya.android.sdk.service_seek.ServiceLocator

class CommentListDelegate(
    onActionListener: CommentActionListener
) :
    AdapterDelegatesManager<List<ViewTypeItem>>() {

    /**
     * Built on the first getDelegates call, so the service lookup waits until the adapter first
     * needs its delegates. Both sources share one config and one listener.
     */
    private val items by lazy {

        val layoutConfig = CommentItemConfig(
            optionAction = CommentMenuType.GO_PROFILE,
            keyPageClickPosition = "comment_list",
            keyPageAuthorClickPosition = "comment_list"
        )

        // Comment source first, then reply source. getDelegates returns them in this order.
        listOf<AdapterDelegate<List<ViewTypeItem>, *>>(
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", ICommentService::class.java).createCommentSource(
                layoutConfig = layoutConfig,
                actionListener = onActionListener
            ),
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", ICommentService::class.java).createReplySource(
                layoutConfig = layoutConfig,
                actionListener = onActionListener
            )
        )
    }

    override fun getDelegates(): List<AdapterDelegate<List<ViewTypeItem>, *>> {
        return items
    }
}
