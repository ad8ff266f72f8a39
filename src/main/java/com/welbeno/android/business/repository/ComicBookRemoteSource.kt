/*
 * RxJava contract for book data: clearing and saving return a Completable, which signals only
 * completion or error, while fetching by user id emits one ComicBookInfo through a Single.
 */
package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicBookInfo
import com.welbeno.android.model.ApiBookInfo
import io.reactivex.Completable
import io.reactivex.Single

interface ComicBookRemoteSource {
    fun clearAll(): Completable

    fun saveBookInfoWithChapters(
        bookInfo: ApiBookInfo,
        chapterIds: List<String>,
        fileIds: List<String>
    ): Completable

    fun fetchBookInfo(
        userId: String
    ): Single<ComicBookInfo>
}
