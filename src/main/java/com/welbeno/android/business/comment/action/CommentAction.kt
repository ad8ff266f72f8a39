/*
 * Actions offered on a comment, each paired with the string resource for its label.
 */
package com.welbeno.android.business.comment.action

import com.welbeno.android.business_comment_comment_impl.R

enum class CommentAction(val textResId: Int) {
    DELETE(R.string.comment_delete_text),
    REPORT(R.string.comment_report_text);
}
