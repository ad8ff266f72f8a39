package com.welbeno.android.business.repository

import com.welbeno.android.business.model.ComicChapterItemContent
import com.welbeno.android.model.ItemContent
import io.reactivex.b_2
import io.reactivex.u

interface ComicChapterContentSource {
    fun clearContents(): b_2

    /**
     * Contents are saved as a map but fetched back as a list.
     */
    fun saveContents(
        bookId: String,
        contents: Map<String, ItemContent>
    ): b_2

    fun fetchContents(
        bookId: String,
        chapterIds: List<String>
    ): u<List<ComicChapterItemContent>>
}
