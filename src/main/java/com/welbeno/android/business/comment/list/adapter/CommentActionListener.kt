package com.welbeno.android.business.comment.list.adapter

import com.business.comment.model.BaseCommentActionListener

/**
 * Adds no members to BaseCommentActionListener. It gives this list its own listener type.
 */
interface CommentActionListener : BaseCommentActionListener
