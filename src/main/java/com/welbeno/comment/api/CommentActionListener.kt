package com.welbeno.comment.api

/**
 * The base of the listeners a comment list gives its rows; each list's listener adds the actions
 * it handles. Every callback does nothing unless a list overrides it.
 */
interface CommentActionListener {
    fun onCommentClick(comment: CommentItem) {}
    fun onCommentDigg(comment: CommentItem, isDigg: Boolean) {}
    fun onCommentShow(position: Int, comment: CommentItem) {}
    fun onCommentRemoved(comment: CommentItem) {}
    fun onMoreClick(comment: CommentItem) {}
    fun onBookClicked(comment: CommentItem) {}
    fun onChapterClicked(comment: CommentItem) {}
}
