/*
 * RxJava contract for stored chapter content: saveContents writes a map of string-keyed
 * ItemContent for one book, and fetchContents emits, through a Single, the content records for the
 * requested chapter ids.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicChapterItemContent
import com.welbeno.android.model.ItemContent
import io.reactivex.Completable
import io.reactivex.Single

interface ComicChapterContentSource {
    fun clearContents(): Completable

    fun saveContents(
        bookId: String,
        contents: Map<String, ItemContent>
    ): Completable

    fun fetchContents(
        bookId: String,
        chapterIds: List<String>
    ): Single<List<ComicChapterItemContent>>
}
