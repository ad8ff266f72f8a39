/*
 * Answers catalog lookups against the chapter map of bookProvider's comic, whose insertion order
 * defines chapter order, and forwards whole catalog lists to its dispatcher. The Comic reference
 * is captured once in setClient. Later lookups read its current chapterLinkedHashMap, so they see
 * any map that is assigned to it later.
 */
package com.belnevio.comic.lib.loader

import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClientLifecycle
import com.belnevio.comic.lib.event.ListenerDispatcher
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.Comic

class ChapterNavigator : ClientLifecycle {
    lateinit var comicClient: ComicClient

    private val catalogData = ListenerDispatcher<List<ChapterLink>>(true)

    lateinit var comic: Comic

    /**
     * bookProvider must already exist on the client, since comic is read once here and kept.
     */
    override fun setClient(comicClient: ComicClient) {
        this.comicClient = comicClient
        this.comic = comicClient.bookProvider.comic
    }

    override fun release() {
        catalogData.release()
    }

    /**
     * Counts the map, not the last list passed to setCatalog.
     */
    val chapterCount: Int
        get() = comic.chapterLinkedHashMap.size

    fun setCatalog(list: List<ChapterLink>) {
        catalogData.dispatch(list)
    }

    fun getChapterById(currentId: String) : ChapterLink? {
        return comic.chapterLinkedHashMap[currentId]
    }

    fun getChapterByIndex(index: Int) : ChapterLink? {
        // Walks the values in insertion order, so it is linear in the chapter count. Out-of-range
        // or negative indexes give null.
        return comic.chapterLinkedHashMap.values.elementAtOrNull(index)
    }

    /**
     * A null or empty id gives null. For chapters [a, b, c], "b" gives c, while "c" and unknown
     * ids give null. The values are copied into a list on every call.
     */
    fun getNextChapter(chapterId: String?) : ChapterLink? {
        if (chapterId.isNullOrEmpty()) {
            return null
        }
        comic.chapterLinkedHashMap.values.toList().forEachIndexed { index, chapter ->
            if (chapter.chapterId == chapterId && index + 1 < chapterCount) {
                return getChapterByIndex(index + 1)
            }
        }
        return null
    }

    /**
     * The first chapter and unknown ids give null. Unlike getNextChapter, there is no separate
     * empty-id check.
     */
    fun getPreviousChapter(chapterId: String?) : ChapterLink? {
        comic.chapterLinkedHashMap.values.toList().forEachIndexed { index, chapter ->
            if (chapter.chapterId == chapterId && index - 1 >= 0) {
                return getChapterByIndex(index - 1)
            }
        }
        return null
    }
}
