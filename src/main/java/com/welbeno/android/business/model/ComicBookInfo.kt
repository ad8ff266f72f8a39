/*
 * Immutable record pairing a book with its chapter id list, an optional volume id list and a model
 * version.
 */
package com.welbeno.android.business.model

import com.welbeno.android.model.ApiBookInfo

data class ComicBookInfo(
    val bookId: String,
    val book: ApiBookInfo,
    val chapterIdList: List<String>,
    val volumeIdList: List<String>?,
    val modelVersion: Int
)
