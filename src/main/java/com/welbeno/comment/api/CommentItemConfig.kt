package com.welbeno.comment.api

/**
 * How a comment row shows and reports itself. Every field has a default, so callers name only what
 * they change.
 */
data class CommentItemConfig(
    val reportType: Int = 0,
    val isDraft: Boolean = false,
    val menuType: CommentMenuType = CommentMenuType.NONE,
    val optionAction: CommentMenuType = CommentMenuType.NONE,
    val source: String = "",
    val eventPage: String = "",
    val actionPosition: String = "",
    val keyPageClickPosition: String = "",
    val keyPageAuthorClickPosition: String = "",
    val contentMaxLine: Int = Int.MAX_VALUE,
    val showShareCount: Boolean = false,
    val enableEventSharedOptionView: Boolean = false
)
