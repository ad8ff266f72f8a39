/*
 * Pairs a chapter link with its loaded content as a successful Result2. Equality and hashing use
 * both fields, while toString prints only the chapter id and the number of pages, not the whole
 * content.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.result.Result2

class OriginalContentResult(private val catalog: ChapterLink, val chapterContent: ChapterContent2) :
    Result2(true) {
    override fun toString(): String {
        return "OriginalContentResult(chapter id='${catalog.chapterId}', chapterContent size='${chapterContent.pages.size}')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OriginalContentResult) return false

        if (catalog != other.catalog) return false
        if (chapterContent != other.chapterContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = catalog.hashCode()
        result = 31 * result + chapterContent.hashCode()
        return result
    }
}
