/*
 * Tells whether a comment source is exactly "reader_bar_comment"; a null source yields false.
 */
package com.welbeno.android.comment.view

object ReaderBarChecker {
    fun isReaderBarComment(
        source: String?
    ) = source == "reader_bar_comment"
}
