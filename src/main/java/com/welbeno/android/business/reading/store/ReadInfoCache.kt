/*
 * Keeps one reading record per book in memory for the logged-in user, with the store reached
 * through ServiceLocator. getOrFetchReadInfo checks the cache, then the store, then creates an
 * empty record, and caches the result. The update methods change only the cached object; when none
 * exists, they start from an empty record without asking the store. clearReadInfo writes the
 * cached record back on an io thread.
 */
package com.welbeno.android.business.reading.store

import com.welbeno.android.LoginService
import com.welbeno.android.business.repository.ComicReadInfoDao
import com.welbeno.android.business.model.ComicReadInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.Callable

object ReadInfoCache {

    /**
     * Keyed by book id alone, so a record cached for one user is replaced when another user's
     * record for the same book is cached.
     */
    private val cache = LinkedHashMap<String, ComicReadInfo>()

    /**
     * Reads straight from the store and neither checks nor fills the cache.
     */
    fun fetchReadInfo(bookId: String): ComicReadInfo? {
        val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
        // The store throws NoSuchElementException when the book has no record.
        return try {
            ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IReadInfoDbService;", ComicReadInfoDao::class.java).queryReadInfo(userId, bookId)
        } catch (e: NoSuchElementException) {
            null
        }
    }

    fun getOrFetchReadInfo(bookId: String): ComicReadInfo {
        val readInfo = findCachedReadInfo(bookId)
        if (readInfo != null) return readInfo
        val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
        // A missing record yields a fresh record; other query failures propagate to the caller.
        var readInfo1: ComicReadInfo? = try {
            ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IReadInfoDbService;", ComicReadInfoDao::class.java).queryReadInfo(userId, bookId)
        } catch (e: NoSuchElementException) {
            null
        }
        if (readInfo1 == null) {
            readInfo1 = ComicReadInfo(userId, bookId)
        }
        // Caching the instance lets the update methods below change the same object the caller
        // received.
        cache[bookId] = readInfo1
        return readInfo1
    }

    fun updateBookStatus(reading: Boolean, bookId: String) {
        // If the book was never loaded through getOrFetchReadInfo, this works on a new empty
        // record, not the stored one.
        val readInfo = obtainReadInfo(bookId)
        readInfo.completed = reading
        readInfo.startTime = System.currentTimeMillis()
    }

    fun updateReadProgress(bookId: String, chapterId: String, position: Int) {
        val readInfo = obtainReadInfo(bookId)
        readInfo.endTime = System.currentTimeMillis()
        readInfo.chapterId = chapterId
        readInfo.chapterCount = position
    }

    fun updateReadTime(bookId: String, readTime: Long) {
        val readInfo = obtainReadInfo(bookId)
        readInfo.readDuration = readTime
    }

    fun addReadChapter(bookId: String, chapterId: String) {
        val readInfo = obtainReadInfo(bookId)
        // A copy is built and assigned back, so the record gets a new list. For ids [a, b], adding
        // b returns with the list unchanged, and adding c stores [a, b, c].
        val readChapterIds = ArrayList<String>()
        readInfo.readChapterIds?.let { readChapterIds.addAll(it) }
        if (readChapterIds.indexOf(chapterId) != -1) return
        readChapterIds.add(chapterId)
        readInfo.readChapterIds = readChapterIds
    }

    fun isChapterRead(bookId: String, chapterId: String): Boolean {
        // Only the cache is consulted, so a book whose record was never loaded reports false.
        val readInfo = findCachedReadInfo(bookId)
        val readChapterIds = readInfo?.readChapterIds
        return if (readChapterIds.isNullOrEmpty()) {
            false
        } else {
            readChapterIds.indexOf(chapterId) != -1
        }
    }

    fun clearReadInfo(bookId: String) {
        Completable.fromCallable(DeleteTask(bookId))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun obtainReadInfo(bookId: String): ComicReadInfo {
        return findCachedReadInfo(bookId) ?: run {
            val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
            ComicReadInfo(userId, bookId).apply {
                cache[bookId] = this
            }
        }
    }

    // Entries cached for another user are ignored.
    private fun findCachedReadInfo(bookId: String): ComicReadInfo? {
        val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
        val readInfo = cache[bookId]
        return if (readInfo != null && readInfo.userId == userId) {
            readInfo
        } else {
            null
        }
    }

    /**
     * call saves the current user's cached record through saveReadInfo; with no such record it
     * writes nothing and returns null.
     */
    private class DeleteTask(val bookId: String) : Callable<Unit?> {
        override fun call(): Unit? {
            val readInfo = findCachedReadInfo(bookId)
            return readInfo?.let {
                ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IReadInfoDbService;", ComicReadInfoDao::class.java).saveReadInfo(it)
            }
        }
    }
}
