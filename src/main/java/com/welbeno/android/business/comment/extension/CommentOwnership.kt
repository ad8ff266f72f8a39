/*
 * Decides whether a comment belongs to the logged-in user by comparing user ids.
 */
package com.welbeno.android.business.comment.extension

import com.welbeno.android.LoginService
import com.welbeno.android.model.NovelComment
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Whether this comment was written by the logged-in user.
 */
fun NovelComment.isMine(): Boolean {
    val id = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId
    // A zero id never matches, so the result is false; otherwise the numeric id is compared as a
    // string with userInfo.userId.
    return when (id != 0L) {
        true -> userInfo.userId == id.toString()
        else -> false
    }
}
