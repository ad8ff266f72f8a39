package com.welbeno.android.business.comment.list.adapter

/**
 * Adds no members to the comment API listener. It gives this list its own listener type.
 */
interface CommentActionListener : com.welbeno.comment.api.CommentActionListener
