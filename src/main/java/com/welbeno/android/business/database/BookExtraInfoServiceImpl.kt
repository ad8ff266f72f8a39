/*
 * Keeps one ComicReadProgress row per book in the shared database, and reuses its fields for
 * several kinds of state. pageIndex holds favorite as 1 or 0, chapterId holds a language string
 * and lastPosition holds a formatted timestamp. Each write method runs a
 * find-then-insert-or-update on the io scheduler in a subscription it does not keep, so callers
 * get no completion signal. findExtraInfo, findExtraInfos, loadAllReadProgress and queryChapterIds
 * run on the calling thread; the write methods call the first two from inside their io callables.
 */
package com.welbeno.android.business.database

import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicReadProgress
import com.welbeno.android.business.repository.ComicReadProgressDao
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Callable

class BookExtraInfoServiceImpl : ComicReadProgressDao {
    private val TAG = "BookExtraInfoServiceImpl"

    /**
     * Upsert on the io scheduler. isFavorite is stored as pageIndex 1 or 0, chapterIndex is always set
     * to 1, and lastReadTime is set to time.
     */
    override fun updateFavorite(bookId: String, isFavorite: Boolean, time: Long) {
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                // With no row yet, a new one is built with only these four fields set, and every
                // other field keeps the ComicReadProgress defaults.
                if (findExtraInfo == null) {
                    val extraInfo = ComicReadProgress().apply {
                        this.bookId = bookId
                        pageIndex = if (isFavorite) 1 else 0
                        chapterIndex = 1
                        lastReadTime = time
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().insertBookInfo(extraInfo)
                } else {
                    // For an existing row, fields not assigned here, such as completed and
                    // chapterId, keep their stored values.
                    findExtraInfo.apply {
                        pageIndex = if (isFavorite) 1 else 0
                        chapterIndex = 1
                        lastReadTime = time
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateBookInfo(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Despite the name, nothing is removed. An existing row only gets chapterIndex set to 0, and a
     * missing row is left missing.
     */
    override fun deleteReadProgress(bookId: String) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                if (findExtraInfo != null) {
                    findExtraInfo.chapterIndex = 0
                    DorteriaDataBase.getInstance().getBookInfoDao().updateBookInfo(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * dirty 1 routes to updateFavorite with the Boolean as isFavorite. Any other value, such as
     * 0 or 2, resets the stored chapterIndex to 0. Both writes are asynchronous, so this returns
     * before either lands.
     */
    override fun saveFavorState(bookId: String, dirty: Int, isFavorite: Boolean, lastReadTime: Long) {
        if (dirty == 1) {
            updateFavorite(bookId, isFavorite, lastReadTime)
        } else {
            deleteReadProgress(bookId)
        }
    }

    override fun updateBookSource(bookId: String, language: String) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                val currentTime = System.currentTimeMillis()
                // Formatted in the device's default locale and time zone, so the stored text
                // varies with device settings. totalReadTime keeps the raw millis.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentTime)
                
                // Both branches set the same four fields, so the result is the same whether the
                // row existed or not, apart from the fields a new row takes as defaults.
                if (findExtraInfo == null) {
                    val extraInfo = ComicReadProgress().apply {
                        this.bookId = bookId
                        completed = true
                        chapterId = language
                        totalReadTime = currentTime
                        lastPosition = dateFormat
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().insertBookInfo(extraInfo)
                } else {
                    findExtraInfo.apply {
                        chapterId = language
                        completed = true
                        totalReadTime = currentTime
                        lastPosition = dateFormat
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateBookInfo(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun clearCache(bookId: String) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                // Only completed is cleared. A missing row stays missing.
                if (findExtraInfo != null) {
                    findExtraInfo.apply {
                        completed = false
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateBookInfo(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Only rows that exist for the given ids come back, so ids without a row are skipped silently.
     */
    override fun deleteChapterIds(bookIds: List<String>) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfos = findExtraInfos(bookIds)
                // An empty result skips the write entirely.
                if (!findExtraInfos.isNullOrEmpty()) {
                    findExtraInfos.forEach { it.apply {
                        completed = false
                    } }
                    // The changed rows are written back with the bulk insert call, not
                    // updateBookInfo.
                    DorteriaDataBase.getInstance().getBookInfoDao().insertBookInfos(findExtraInfos)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun findExtraInfo(bookId: String): ComicReadProgress? {
        return DorteriaDataBase.getInstance().getBookInfoDao().getBookInfo(bookId)
    }
    fun findExtraInfos(bookIds: List<String>): List<ComicReadProgress> {
        return DorteriaDataBase.getInstance().getBookInfoDao().getBookInfosByIds(bookIds)
    }

    override fun loadAllReadProgress(): List<ComicReadProgress> {
        return DorteriaDataBase.getInstance().getBookInfoDao().getAllBookInfos()
    }

    /**
     * Each matching row is mapped to its bookId with !!, so a row with a null bookId throws a
     * NullPointerException here. The result is a new mutable list that the caller may change.
     */
    override fun queryChapterIds(threshold: String, chapterIndex: Int, language: String): MutableList<String> {
        return DorteriaDataBase.getInstance().getBookInfoDao().queryBookInfos(threshold, chapterIndex, language)
            .map { extraInfo -> extraInfo.bookId!! }
            .toMutableList()
    }
}
