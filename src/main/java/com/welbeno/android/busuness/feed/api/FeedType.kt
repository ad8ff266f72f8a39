/*
 * Maps feed kinds to integer codes. fromValue reverses the mapping and returns null for any other
 * code, such as 2.
 */
package com.welbeno.android.busuness.feed.api

enum class FeedType(val value: Int) {
    // 漫画
    TYPE_COMIC(1),

    // 小说
    TYPE_NOVEL(6);

    companion object {
        fun fromValue(value: Int): FeedType? {
            return when (value) {
                1 -> TYPE_COMIC
                6 -> TYPE_NOVEL
                else -> null
            }
        }
    }
}
