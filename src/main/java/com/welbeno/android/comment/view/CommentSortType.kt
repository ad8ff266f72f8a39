/*
 * Comment sort orders: each pairs a sort key string with title and menu string resources and an
 * event name; HOT uses "smart_hot" and "hot", TIME uses "smart_time" and "latest".
 */
package com.welbeno.android.comment.view

import com.welbeno.android.business_comment_comment_api.R

enum class CommentSortType(val sort: String, val titleResId: Int, val menuResId: Int, val eventName: String) {
    HOT("smart_hot", R.string.comment_top_text, R.string.comment_popular_text, "hot"),
    TIME("smart_time", R.string.comment_latest_text, R.string.comment_time_text, "latest");
}
