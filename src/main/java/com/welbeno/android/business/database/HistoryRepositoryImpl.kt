/*
 * Stores per-user reading history as ComicBookDetail rows through the database's chapter item DAO.
 * saveBook upserts one book on the io scheduler without waiting, while every other method calls
 * the DAO on the caller's thread. A new history row carries the user id, region and language in
 * bookTitle, bookCover and bookAuthor, so those fields hold scope values rather than book text.
 */
package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicBookDetail
import com.welbeno.android.business.repository.ComicBookStore
import com.welbeno.android.model.ApiBookInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class HistoryRepositoryImpl : ComicBookStore {
    override fun saveBook(bookInfo: ApiBookInfo, userId: String, region: String, language: String) {
        Completable.fromCallable(HistoryUpsertTask(bookInfo, userId, region, language)).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Returns the Int that the DAO's updateChapterItem gives for this user, region and language.
     */
    override fun countBooks(userId: String, region: String, language: String): Int {
        return DorteriaDataBase.getInstance().getChapterItemDao().updateChapterItem(userId, region, language)
    }

    override fun queryBookDetails(userId: String, region: String, language: String): MutableList<ComicBookDetail> {
        return DorteriaDataBase.getInstance().getChapterItemDao().queryChapterItems(userId, region, language)
    }

    /**
     * updateChapterItems runs on the books' ids in this scope before the list is inserted. It
     * therefore acts on the rows as they were before this save.
     */
    override fun saveBookDetails(books: List<ComicBookDetail>, userId: String, region: String, language: String) {
        val bookIds = books.map { it.bookId }
        DorteriaDataBase.getInstance().getChapterItemDao().updateChapterItems(bookIds, userId, region, language)
        insertHistory(books)
    }

    fun insertHistory(book4History: List<ComicBookDetail>) {
        DorteriaDataBase.getInstance().getChapterItemDao().insertChapterItems(book4History)
    }

    override fun deleteBooks(bookIds: List<String>, userId: String) {
        DorteriaDataBase.getInstance().getChapterItemDao().deleteChapterItems(bookIds, userId)
    }
    
    private class HistoryUpsertTask internal constructor(
        private val bookInfo: ApiBookInfo,
        private val userId: String,
        private val region: String,
        private val language: String
    ) : Callable<kotlin.Unit> {
        override fun call(): kotlin.Unit {
            upsertHistory(bookInfo, userId, region, language)
            return Unit
        }

        private fun upsertHistory(bookInfo: ApiBookInfo, userId: String, region: String, language: String) {
            val dao = DorteriaDataBase.getInstance().getChapterItemDao()
            // The lookup uses only the book id and user. An existing row keeps its stored region
            // and language, and the region and language passed in are ignored.
            var bookInfoEntity = dao.getChapterItem(bookInfo.id, userId)
            if (bookInfoEntity == null) {
                // For example, a new row for user "u1", region "r" and language "l" stores
                // bookTitle "u1", bookCover "r" and bookAuthor "l".
                bookInfoEntity = ComicBookDetail().apply { 
                    bookId = bookInfo.id
                    bookTitle = userId
                    bookCover = region
                    bookAuthor = language
                    this.bookInfo = bookInfo 
                }
            } else {
                bookInfoEntity.bookInfo = bookInfo
            }
            // New and existing rows go through the same insert call, so the DAO's insert handles
            // both the create and the overwrite.
            dao.insertChapterItem(bookInfoEntity)
        }
    }
}
