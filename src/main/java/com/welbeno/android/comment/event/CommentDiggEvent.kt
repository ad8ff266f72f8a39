/*
 * Event for a digg change on a comment, including the comment author's id.
 */
package com.welbeno.android.comment.event

data class CommentDiggEvent(val commentId: String, val isDigg: Boolean, val commentUserId: String)
