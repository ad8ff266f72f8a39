/*
 * Stores chapter contents in the database with an expiry read from their image URLs, and serves or
 * deletes rows against one cutoff of now plus a day, at model version 1.
 */
package com.welbeno.android.business.database

import android.net.Uri
import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicChapterItemContent
import com.welbeno.android.business.repository.ComicChapterContentSource
import com.welbeno.android.model.ItemContent
import io.reactivex.Completable
import io.reactivex.Single

class ChapterContentCache : ComicChapterContentSource {
    /**
     * The database is opened on first use of dao, not when the cache is constructed.
     */
    private val daoLazy = lazy { DorteriaDataBase.getInstance().getChapterContentDao() }
    private val dao by daoLazy

    override fun saveContents(bookId: String, itemContentMap: Map<String, ItemContent>): Completable =
        itemContentMap.mapNotNull { (chapterId, itemContent) ->
            buildContentEntity(bookId, chapterId, itemContent)
        }.let { entityList ->
            when {
                // When no chapter yields a usable expiry, nothing is written and the Completable
                // completes at once.
                entityList.isEmpty() -> Completable.complete()
                else -> dao.insertChapterContents(entityList)
            }
        }

    override fun fetchContents(bookId: String, chapterIdList: List<String>): Single<List<ComicChapterItemContent>> =
        dao.queryChapterContents(bookId, chapterIdList, 1, expireTime())

    override fun clearContents(): Completable =
        dao.deleteExpiredContents(1, expireTime())

    // The expire time is read from the query parameters of the chapter's image URLs
    private fun buildContentEntity(bookId: String, chapterId: String, itemContent: ItemContent): ComicChapterItemContent? =
        itemContent
            .content
            .imageInfos
            ?.flatMap {
                // A null imageInfos or URL map contributes no expiry, and a chapter left with none
                // is dropped from the save.
                it.pictureUrl?.values?.toSet().orEmpty()
            }?.mapNotNull {
                Uri.parse(it).run {
                    // The first URL carrying either parameter sets the row's expiry; a value that
                    // is not a number makes toLong throw.
                    getQueryParameter("x-expires")?.toLong()
                        ?: getQueryParameter("x-orig-expires")?.toLong()
                }
            }?.firstOrNull()?.let {
                ComicChapterItemContent(
                    bookId = bookId,
                    chapterId = chapterId,
                    itemContent = itemContent,
                    expireTime = it,
                    modelVersion = 1
                )
            }

    /**
     * Now in seconds plus 86,400, so at 1,000,000 the cutoff is 1,086,400 and a row expiring at
     * 1,050,000 is neither served nor kept.
     */
    private fun expireTime(): Long =
        System.currentTimeMillis() / 1000 + 24 * 3600
}
