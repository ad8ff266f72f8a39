package com.welbeno.android.business.comment.simplelist.adapter

/**
 * Adds no members to the comment API listener. It gives the simple list its own listener type.
 */
interface SimpleCommentActionListener : com.welbeno.comment.api.CommentActionListener
