package com.welbeno.comment.api

/**
 * What a comment row's menu (or option) button does: nothing, open the author's profile, or shake.
 */
enum class CommentMenuType {
    NONE,
    GO_PROFILE,
    SHAKE
}
