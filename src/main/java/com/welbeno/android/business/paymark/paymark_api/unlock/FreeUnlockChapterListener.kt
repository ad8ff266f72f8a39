/*
 * Callback handed a FreeUnlockChapterConfig naming genre, book and chapter.
 */
package com.welbeno.android.business.paymark.paymark_api.unlock

interface FreeUnlockChapterListener {
    fun onFreeUnlockChapter(config: FreeUnlockChapterConfig)
}
