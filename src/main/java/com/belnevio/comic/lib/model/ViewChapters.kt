/*
 * Holds the chapter on screen and its optional neighbours. The current chapter is fixed, while the
 * previous and next chapters can be replaced or set to null later.
 */
package com.belnevio.comic.lib.model

class ViewChapters(
    val currentChapterContent: ChapterContent2,
    var preChapterContent: ChapterContent2?,
    var nextChapterContent: ChapterContent2?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewChapters) return false

        if (currentChapterContent != other.currentChapterContent) return false
        if (preChapterContent != other.preChapterContent) return false
        return nextChapterContent == other.nextChapterContent
    }

    override fun hashCode(): Int {
        var result = currentChapterContent.hashCode()
        // Null neighbours hash as 0. Because both neighbours are var, reassigning one changes the
        // hash, so an instance stored as a hash key must not be altered while stored.
        result = 31 * result + (preChapterContent?.hashCode() ?: 0)
        result = 31 * result + (nextChapterContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ViewChapters(currentChapterContent=$currentChapterContent, " +
                "preChapterContent=$preChapterContent, nextChapterContent=$nextChapterContent)"
    }
}
