/*
 * Passes per-user favorite entries of type ComicChapterState through to the database's chapter
 * DAO. Every method except saveBookInfo calls the DAO synchronously on the caller's thread.
 * saveBookInfo refreshes the stored ApiBookInfo of an existing entry on the io scheduler, in a
 * subscription it does not keep.
 */
package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicChapterState
import com.welbeno.android.business.repository.ComicBookDao
import com.welbeno.android.model.ApiBookInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class FavorRepositoryImpl : ComicBookDao {
    override fun saveBookInfo(bookInfo: ApiBookInfo, userId: String) {
        Completable.fromCallable(BookInfoUpdateTask(bookInfo, userId)).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Returns whatever Int the DAO's updateChapter gives for this user, region and language.
     */
    override fun countChapters(userId: String, region: String, language: String): Int {
        return DorteriaDataBase.getInstance().getChapterDao().updateChapter(userId, region, language)
    }

    override fun queryChapters(userId: String, region: String, language: String): List<ComicChapterState> {
        return DorteriaDataBase.getInstance().getChapterDao().queryChapters(userId, region, language)
    }

    override fun saveChapter(book4Favor: ComicChapterState) {
        DorteriaDataBase.getInstance().getChapterDao().insertChapter(book4Favor)
    }

    override fun saveChapters(book4Favor: List<ComicChapterState>) {
        DorteriaDataBase.getInstance().getChapterDao().insertChapters(book4Favor)
    }

    /**
     * Deletes the entry for this book and user rather than changing a status field.
     */
    override fun updateBookStatus(bookId: String, userId: String) {
        DorteriaDataBase.getInstance().getChapterDao().deleteChapter(bookId, userId)
    }

    override fun deleteChapters(bookIds: List<String>, userId: String) {
        DorteriaDataBase.getInstance().getChapterDao().deleteChapters(bookIds, userId)
    }

    private class BookInfoUpdateTask internal constructor(private val bookInfo: ApiBookInfo, private val userId: String) : Callable<Unit> {

        /**
         * When no entry exists for the book and user, null is returned and nothing is written, so
         * this task never creates an entry. Completable.fromCallable ignores the returned value
         * and completes in both cases.
         */
        override fun call(): Unit? {
            val dao = DorteriaDataBase.getInstance().getChapterDao()
            val bookInfoEntity = dao.getChapter(bookInfo.id, userId)
            if (bookInfoEntity != null) {
                bookInfoEntity.bookInfo = bookInfo
                // The entry is written back through insertChapter after only its bookInfo has been
                // replaced, so its other stored fields stay as they were.
                dao.insertChapter(bookInfoEntity)
                return Unit
            }
            return null
        }
    }

}
