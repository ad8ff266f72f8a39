/*
 * Cached state for one comic, keyed by comicId. It holds descriptive strings that start empty,
 * progress that starts empty, and three insertion-ordered maps for the catalog and for raw and
 * processed chapter content.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.result.ResultPlaceholder
import java.io.Serializable

/**
 * 缓存的内容分为三块
 * 1.[chapterLinkedHashMap] 目录的结果
 * 2.[chapterContentMap] 章节内容
 * 3.[chapterContentAfterProcessMap] 处理后的章节内容
 */
class Comic(
    val comicId: String
) : ResultPlaceholder(), Serializable {
    var comicName = ""
    var authorName = ""
    var coverUrl = ""
    var progressData = ProgressData.createEmpty()
    /**
     * Unlike the two content maps, this map is a var and can be replaced as a whole; the content
     * maps can only be changed in place.
     */
    var chapterLinkedHashMap = LinkedHashMap<String, ChapterLink>()
    val chapterContentMap = LinkedHashMap<String, ChapterContent2>()
    val chapterContentAfterProcessMap = LinkedHashMap<String, ChapterContent2>()

    companion object {
        private const val serialVersionUID: Long = -1621951203684L
    }
}
