/*
 * Event payload with the chapter left, null for the first one, and the chapter now shown.
 */
package com.belnevio.comic.lib.model

data class ChapterShowedArgs(
    private val oldChapter: ChapterContent2?,
    private val newChapter: ChapterContent2
)
