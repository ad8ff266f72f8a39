package com.welbeno.android.business.comment.detail.adapter

import com.business.comment.api.CommentItemActionListener

/**
 * Adds no members to CommentItemActionListener; it only gives this screen its own type.
 */
interface CommentActionListener : CommentItemActionListener {

}
