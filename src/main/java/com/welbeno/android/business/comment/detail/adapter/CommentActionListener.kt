package com.welbeno.android.business.comment.detail.adapter

/**
 * Adds no members to the comment API listener; it only gives this screen its own type.
 */
interface CommentActionListener : com.welbeno.comment.api.CommentActionListener {

}
