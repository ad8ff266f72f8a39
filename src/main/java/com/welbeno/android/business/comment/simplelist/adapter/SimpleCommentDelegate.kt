/*
 * Supplies the single delegate that draws rows of the simple comment list, built from a
 * CommentSourceFactory found through ServiceLocator. The delegate list is created once in init and
 * returned unchanged by getDelegates.
 */
package com.welbeno.android.business.comment.simplelist.adapter

import com.welbeno.comment.api.CommentItemConfig
import com.welbeno.comment.api.CommentMenuType
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.AdapterDelegatesManager
import com.welbeno.android.common.adapter.ViewTypeItem
import my.maya.android.sdk.service_seek.ServiceLocator

class SimpleCommentDelegate(onActionListener: SimpleCommentActionListener) :
    AdapterDelegatesManager<List<ViewTypeItem>>() {

    /**
     * Read only once, when init builds the config.
     */
    private var loveRsDarkToBlack = false
    private val actionListener: SimpleCommentActionListener = onActionListener
    private lateinit var items: List<AdapterDelegate<List<ViewTypeItem>, *>>

    /**
     * Must stay below the property declarations: createItems reads actionListener and
     * loveRsDarkToBlack, and Kotlin sets properties in the order they are declared.
     */
    init {
        items = createItems()
    }

    private fun createItems(): List<AdapterDelegate<List<ViewTypeItem>, *>> {
        // Caps content at 3 lines and turns on the share count.
        val layoutConfig = CommentItemConfig(
            contentMaxLine = 3,
            showShareCount = true,
            optionAction = CommentMenuType.GO_PROFILE,
            enableEventSharedOptionView = loveRsDarkToBlack,
            keyPageClickPosition = "group_end_hot_comment",
            keyPageAuthorClickPosition = "hot_comment"
        )
        return listOf(
            ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java).createCommentSource(
                config = layoutConfig,
                listener = actionListener
            )
        )
    }


    override fun getDelegates(): List<AdapterDelegate<List<ViewTypeItem>, *>> {
        return items
    }
}
