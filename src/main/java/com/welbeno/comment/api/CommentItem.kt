package com.welbeno.comment.api

import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.NovelComment
import com.welbeno.android.model.UserComment

/**
 * One comment row of a list. A comment that comes with its book (a user comment) is shown by the
 * book comment row (view type 1002, ReplyItemAdapter); a bare comment by the plain row (1001,
 * CommentItemAdapter).
 */
class CommentItem(
    val comment: NovelComment,
    val bookInfo: ApiBookInfo? = null,
    val itemInfo: ApiItemInfo? = null
) : ViewTypeItem {

    constructor(userComment: UserComment) : this(userComment.comment, userComment.book, userComment.item)

    val commentId: String get() = comment.commentId

    override val viewType: Int get() = if (bookInfo != null) 1002 else 1001
}
