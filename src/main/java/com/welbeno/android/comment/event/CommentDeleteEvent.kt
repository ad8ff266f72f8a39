/*
 * Event carrying the id of a comment that was deleted.
 */
package com.welbeno.android.comment.event

data class CommentDeleteEvent(val commentId: String)
