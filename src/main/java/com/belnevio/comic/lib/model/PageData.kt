/*
 * Serializable page position: index, chapter id and name, and two page counts.
 */
package com.belnevio.comic.lib.model

import java.io.Serializable

open class PageData(
    val pageIndex: Int,
    private val chapterName: String?,
    val chapterId: String,
    val pageCount: Int,
    val chapterPageCount: Int
) : Serializable
