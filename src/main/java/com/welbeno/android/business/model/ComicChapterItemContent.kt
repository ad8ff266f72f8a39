/*
 * Immutable record of one chapter's item content, keyed by book and chapter id, with an expiry
 * time and model version.
 */
package com.welbeno.android.business.model

import com.welbeno.android.model.ItemContent

data class ComicChapterItemContent(
    val bookId: String,
    val chapterId: String,
    val itemContent: ItemContent,
    val expireTime: Long,
    val modelVersion: Int
)
