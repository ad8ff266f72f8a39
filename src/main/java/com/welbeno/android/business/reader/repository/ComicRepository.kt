package com.welbeno.android.business.reader.repository

import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.data.LoadCallback
import com.welbeno.android.business.reader.helpers.ItemDecryptor
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.repository.ComicBookRemoteSource
import com.welbeno.android.business.repository.ComicChapterContentSource
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.common.error.CodedException
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.GetDirectoryInfoRequest
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.MGetFullData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 漫画目录仓库: the reader's directory (book info, chapter and volume ids, the first chapters'
 * contents) from the app's ReaderApi, and the local copy of it kept in the database.
 */
object ComicRepository {

    private const val TAG = "ComicRepository"

    private fun bookSource(): ComicBookRemoteSource? = ServiceLocator.getService(
        "Lcom/welbeno/android/business/db/api/IComicBookInfoDbService;",
        ComicBookRemoteSource::class.java
    )

    private fun contentSource(): ComicChapterContentSource? = ServiceLocator.getService(
        "Lcom/welbeno/android/business/db/api/IComicChapterItemContentDbService;",
        ComicChapterContentSource::class.java
    )

    /**
     * 从网络获取目录. The directory starts at [itemId] (null: the book's first item) and holds at
     * most [limit] contents (0: the server's choice). The contents are decrypted with the cipher
     * that made the request key. [forceRefresh] also writes the result to the local copy.
     * Failures reach the subscriber as a CodedException.
     */
    fun fetchDirectoryFromNetwork(
        comicId: String,
        itemId: String?,
        limit: Int = 0,
        forceRefresh: Boolean = false
    ): Observable<GetDirectoryInfoData> {
        val contentCipher = ContentCipher()
        val request = GetDirectoryInfoRequest().apply {
            bookId = comicId
            itemID = itemId
            this.limit = limit
            key = contentCipher.create().second
        }
        val requestTime = System.currentTimeMillis()
        return ReaderApi.getDirectoryInfo(request)
            .map { response ->
                if (response.code != ApiErrorCode.SUCCESS || response.data == null) {
                    BookInfoTracker.reportBookInfoRequest(System.currentTimeMillis() - requestTime, false, response.code?.value)
                    throw CodedException(response.code?.value, response.message)
                }
                BookInfoTracker.reportBookInfoRequest(System.currentTimeMillis() - requestTime, true)
                val data = response.data
                decryptContents(data.itemData, contentCipher)
                decryptContents(data.volumeData, contentCipher)
                if (forceRefresh) {
                    saveDirectory(comicId, data)
                }
                data
            }
    }

    /**
     * 查询目录: the local copy answers first when it has the book; the network then refreshes it
     * and answers again. Without a local copy only the network answers. The requests end with the
     * lifecycle owner.
     */
    fun queryDirectory(
        comicId: String,
        offset: String?,
        lifecycleOwner: LifecycleOwner,
        callback: LoadCallback<GetDirectoryInfoData>?
    ) {
        Observable.fromCallable { queryLocalDirectory(comicId) ?: GetDirectoryInfoData() }
            .subscribeOn(Schedulers.io())
            .concatWith(fetchDirectoryFromNetwork(comicId, offset, forceRefresh = true))
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe({ data ->
                // The empty directory stands for "no local copy" and is not delivered.
                if (data.bookInfo != null) {
                    callback?.onSuccess(data)
                }
            }, { error ->
                ComicLogger.error(TAG, "query directory error: $error")
                if (error is CodedException) {
                    callback?.onFailed(false, error.code ?: 0)
                } else {
                    callback?.onFailed()
                }
            })
    }

    /**
     * 保存章节内容 to the local copy; a failure is only logged.
     */
    fun saveChapterItems(comicId: String, itemContents: Map<String, ItemContent>?) {
        if (itemContents.isNullOrEmpty()) {
            return
        }
        contentSource()?.saveContents(comicId, itemContents)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({}, { ComicLogger.error(TAG, "save chapter items error: $it") })
    }

    private fun decryptContents(data: MGetFullData?, contentCipher: ContentCipher) {
        data?.itemContents?.values?.let {
            ItemDecryptor.decryptContents(it, data.key, contentCipher)
        }
    }

    private fun saveDirectory(comicId: String, data: GetDirectoryInfoData) {
        data.bookInfo?.let { bookInfo ->
            bookSource()?.saveBookInfoWithChapters(bookInfo, data.itemList.orEmpty(), data.volumeList.orEmpty())
                ?.subscribe({}, { ComicLogger.error(TAG, "save directory error: $it") })
        }
        saveChapterItems(comicId, data.itemData?.itemContents)
        saveChapterItems(comicId, data.volumeData?.itemContents)
    }

    /**
     * The stored book with its chapter and volume ids, and the stored contents of those items.
     * Null when the book is not stored.
     */
    private fun queryLocalDirectory(comicId: String): GetDirectoryInfoData? {
        val bookInfo = try {
            bookSource()?.fetchBookInfo(comicId)?.blockingGet()
        } catch (e: Exception) {
            null
        } ?: return null
        val data = GetDirectoryInfoData()
        data.bookInfo = bookInfo.book
        data.itemList = bookInfo.chapterIdList
        data.volumeList = bookInfo.volumeIdList
        val contents = try {
            contentSource()?.fetchContents(comicId, bookInfo.chapterIdList.orEmpty() + bookInfo.volumeIdList.orEmpty())?.blockingGet()
        } catch (e: Exception) {
            null
        }
        data.itemData = MGetFullData().apply {
            itemContents = contents?.associate { it.chapterId to it.itemContent }
        }
        return data
    }
}
