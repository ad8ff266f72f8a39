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
) {
    // The row reads the config through these: the list sets the option action, the line limit,
    // the preview form (showShareCount, the chapter-end preview), the theme and the author-click
    // position under the names above.
    fun menuType(): CommentMenuType = if (menuType != CommentMenuType.NONE) menuType else optionAction
    fun maxLines(): Int? = contentMaxLine.takeIf { it != Int.MAX_VALUE }
    fun isCompact(): Boolean = showShareCount
    fun isMoreVisible(): Boolean = !isDraft
    fun isThemed(): Boolean = enableEventSharedOptionView
    fun source(): String = source
    fun entrance(): String? = keyPageAuthorClickPosition.ifEmpty { actionPosition }
}
