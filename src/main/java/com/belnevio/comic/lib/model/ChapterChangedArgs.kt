package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.ComicClient

/**
 * 漫画章节的切换
 */
data class ChapterChangedArgs(
    private val client: ComicClient,
    private val comicId: String,
    val comicCatalog: ChapterLink?,
    val pageIndex: Int,
    val source: EventMarker
)
