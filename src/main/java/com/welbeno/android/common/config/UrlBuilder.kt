/*
 * Builds the task center and feedback FAQ page URLs, appending the caller's values to the query
 * unchanged.
 */
package com.welbeno.android.common.config

fun buildTaskCenterUrl(enterFrom: String): String {
    return "https://api.reader.example/feoffline/lorbevel/html/task_center/index.html?hide_nav_bar=1&trans_status_bar=1&enter_from=" + enterFrom
}

fun buildFeedbackFaqUrl(entrance: String, bookId: String? = null): String {
    // A null bookId leaves book_id out entirely.
    return "https://api.reader.example/feoffline/lorbevel/html/feedback_faq/index.html?trans_status_bar=0&feedback_entrance=" + entrance + if (bookId == null) "" else "&book_id=$bookId"
}
