/*
 * One chapter's id and its mutable list of pages; the companion keeps one shared empty instance.
 */
package com.belnevio.comic.lib.model

import java.io.Serializable

data class ChapterContent2(
    val chapterId: String
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy use chapterId only, and a copy starts
     * with no pages.
     */
    val pages = mutableListOf<PageData>()

    companion object {
        private val EMPTY: ChapterContent2 = ChapterContent2("")
        fun getEmpty() = EMPTY
    }

    override fun toString(): String {
        return "ChapterContent(chapterId=$chapterId)"
    }
}
