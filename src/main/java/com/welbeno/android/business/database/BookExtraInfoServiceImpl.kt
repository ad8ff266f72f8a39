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
     * Upsert on the io scheduler. isTop is stored as pageIndex 1 or 0, chapterIndex is always set
     * to 1, and lastReadTime is set to time.
     */
    override fun updateFavorite(bookId: String, isTop: Boolean, time: Long) {
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                if (findExtraInfo == null) {
                    val extraInfo = ComicReadProgress().apply {
                        this.bookId = bookId
                        pageIndex = if (isTop) 1 else 0
                        chapterIndex = 1
                        lastReadTime = time
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().insertReadProgress(extraInfo)
                } else {
                    findExtraInfo.apply {
                        pageIndex = if (isTop) 1 else 0
                        chapterIndex = 1
                        lastReadTime = time
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateReadProgress(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun deleteReadProgress(bookId: String) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                // No row for the book means nothing to reset, and no row is created.
                if (findExtraInfo != null) {
                    findExtraInfo.chapterIndex = 0
                    DorteriaDataBase.getInstance().getBookInfoDao().updateReadProgress(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * chapterIndex 1 routes to updateFavorite with the Boolean as isTop. Any other value, such as
     * 0 or 2, resets the stored chapterIndex to 0. Both writes are asynchronous, so this returns
     * before either lands.
     */
    override fun saveReadProgress(bookId: String, chapterIndex: Int, pageIndex: Boolean, lastReadTime: Long) {
        if (chapterIndex == 1) {
            updateFavorite(bookId, pageIndex, lastReadTime)
        } else {
            deleteReadProgress(bookId)
        }
    }

    /**
     * Upsert that always marks the row finished and stores language in chapterId.
     */
    override fun updateBookSource(bookId: String, language: String) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfo = findExtraInfo(bookId)
                val currentTime = System.currentTimeMillis()
                // Formatted in the device's default locale and time zone, so the stored text
                // varies with device settings. lastUpdateTime keeps the raw millis.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(currentTime)
                
                if (findExtraInfo == null) {
                    val extraInfo = ComicReadProgress().apply {
                        this.bookId = bookId
                        isFinished = true
                        chapterId = language
                        lastUpdateTime = currentTime
                        lastReadChapterTitle = dateFormat
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().insertReadProgress(extraInfo)
                } else {
                    findExtraInfo.apply {
                        chapterId = language
                        isFinished = true
                        lastUpdateTime = currentTime
                        lastReadChapterTitle = dateFormat
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateReadProgress(findExtraInfo)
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
                // Only isFinished is cleared. A missing row stays missing.
                if (findExtraInfo != null) {
                    findExtraInfo.apply {
                        isFinished = false
                    }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateReadProgress(findExtraInfo)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    override fun deleteChapterIds(bookIds: MutableList<String>) {
        // 运行在子线程
        Completable.fromCallable(object : Callable<Unit> {
            override fun call() {
                val findExtraInfos = findExtraInfos(bookIds)
                // Skips the batch update when none of the ids has a row.
                if (!findExtraInfos.isNullOrEmpty()) {
                    findExtraInfos.forEach { it.apply {
                        isFinished = false
                    } }
                    DorteriaDataBase.getInstance().getBookInfoDao().updateReadProgresses(findExtraInfos)
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun findExtraInfo(bookId: String): ComicReadProgress? {
        return DorteriaDataBase.getInstance().getBookInfoDao().findReadProgress(bookId)
    }
    fun findExtraInfos(bookIds: MutableList<String>): MutableList<ComicReadProgress> {
        return DorteriaDataBase.getInstance().getBookInfoDao().findReadProgresses(bookIds)
    }

    override fun loadAllReadProgress(): MutableList<ComicReadProgress> {
        return DorteriaDataBase.getInstance().getBookInfoDao().getAll()
    }

    override fun queryChapterIds(threshold: String, chapterIndex: Int, language: String): MutableList<String> {
        // Throws NullPointerException if any matching row has a null bookId.
        return DorteriaDataBase.getInstance().getBookInfoDao().queryReadProgressIds(threshold, chapterIndex, language)
            .map { extraInfo -> extraInfo.bookId!! }
            .toMutableList()
    }
}
