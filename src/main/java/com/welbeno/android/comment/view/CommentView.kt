/*
 * Contract for a view that shows a titled list of NovelComment items, with nullable item-click and
 * layout-complete callbacks.
 */
package com.welbeno.android.comment.view

import com.welbeno.android.model.NovelComment

interface CommentView {
    fun showComments(title: String, subtitle: String, comments: List<NovelComment>)
    fun setOnItemClick(action: ((NovelComment) -> Unit)?)
    fun setOnLayoutCompleteListener(action: (() -> Unit)?)
}
