/*
 * Catalog result that always passes true to Result2, with the chapter map kept in insertion order;
 * toString shows only the comic id and the chapter count.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.result.Result2

/**
 * 章节详情，Map<ChapterId, ChapterLink> 为漫画章节的详情组合
 */
data class CatalogResult(
    private val comicId: String,
    val chapterLinkMap: LinkedHashMap<String, ChapterLink>
) :
    Result2(true) {
    override fun toString(): String {
        return "CatalogResult(comic id='$comicId', chapter size=${chapterLinkMap.size})"
    }
}
