package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicBookInfo
import com.welbeno.android.model.ApiBookInfo
import io.reactivex.b_2
import io.reactivex.u

interface ComicBookRemoteSource {
    fun clearAll(): b_2

    /**
     * Book info, chapter ids and file ids are saved in one operation.
     */
    fun saveBookInfoWithChapters(
        bookInfo: ApiBookInfo,
        chapterIds: List<String>,
        fileIds: List<String>
    ): b_2

    /**
     * Book info is fetched by userId alone, without book or source ids.
     */
    fun fetchBookInfo(
        userId: String
    ): u<ComicBookInfo>
}
