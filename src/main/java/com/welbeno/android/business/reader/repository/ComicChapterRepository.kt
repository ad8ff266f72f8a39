/*
 * Fetches the full content of a comic's chapters over the network and turns the response into
 * usable data. fetchFullData builds a request that carries a key from a fresh ContentCipher and
 * maps the response through FullDataMapper. On success it logs, reports timing, decrypts the
 * contents with that same cipher and, if asked, saves them. On failure it logs and reports timing
 * with any error code.
 */
package com.welbeno.android.business.reader.repository

import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.helpers.ItemDecryptor
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.usergrowth.attributePreferHorizontalTextKey
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.common.error.CodedException
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.MGetFullData
import com.welbeno.android.model.MGetFullRequest
import com.welbeno.android.model.MGetFullResponse
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

/**
 * 漫画章节仓库
 */
object ComicChapterRepository {

    private const val TAG = "ComicChapterRepository"

    /**
     * 通过网络获取章节数据
     */
    fun fetchFullData(
        comicId: String,
        chapterIds: List<String>,
        shouldSave: Boolean
    ): Observable<MGetFullData> {
        // One cipher per call: the key sent in the request and the later decryption both come from
        // this instance.
        val contentCipher = ContentCipher()
        val getFullRequest = MGetFullRequest().apply {
            bookId = comicId
            itemIds = chapterIds
            key = contentCipher.create().second
            // Reads a stored user preference, which is false when it was never set.
            preferHorizontalText = MayaKevaProvider.getNormalKeva().getBoolean(
                attributePreferHorizontalTextKey, false
            )
        }
        // The elapsed times reported below are measured from when the Observable is built, not
        // from when it is subscribed.
        val requestTime = System.currentTimeMillis()
        // The mapper runs first, so a non-success response becomes an error before doOnNext, and
        // doOnError reports it instead.
        return ReaderApi.getFullItems(getFullRequest)
            .map(FullDataMapper)
            .doOnNext(object : Consumer<MGetFullData> {
                override fun accept(data: MGetFullData) {
                    ComicLogger.info(TAG, "query network success: ${data.itemContents.keys}")
                    BookInfoTracker.reportChapterDetailRequest(
                        time = System.currentTimeMillis() - requestTime,
                        status = true
                    )
                    // Decryption runs before the save, and an exception thrown here or in the save
                    // is passed on as an error that reaches doOnError below.
                    ItemDecryptor.decryptContents(data.itemContents.values, data.key, contentCipher)
                    if (shouldSave) {
                        ComicRepository.saveChapterItems(comicId, data.itemContents)
                    }
                }
            })
            .doOnError(object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    ComicLogger.error(TAG, "query network error: $error")
                    BookInfoTracker.reportChapterDetailRequest(
                        time = System.currentTimeMillis() - requestTime,
                        status = false,
                        errorCode = (error as? CodedException)?.code
                    )
                }
            })
    }

    /**
     * 将Api的Response转换为Data，错误情况抛出CodedException
     */
    private object FullDataMapper : Function<MGetFullResponse, MGetFullData> {
        override fun apply(response: MGetFullResponse): MGetFullData {
            // Both a SUCCESS code and non-null data are required, so a SUCCESS code with null data
            // still throws, carrying the response's code and message.
            if (response.code == ApiErrorCode.SUCCESS && response.data != null) {
                return response.data
            } else {
                throw CodedException(response.code.value, response.message)
            }
        }
    }
}
