package com.welbeno.android.business.reader.repository

import com.welbeno.android.api.ReaderApiService
import com.welbeno.android.business.reader.helpers.ItemDecryptor
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.usergrowth.AttributionKeys
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.common.error.CodedException
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.MGetFullData
import com.welbeno.android.model.MGetFullRequest
import com.welbeno.android.model.MGetFullResponse
import io.reactivex.Observable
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
        // One cipher per call: it creates the request token and is reused below to decrypt this
        // response's contents, so it must not be shared with other requests.
        val contentCipher = ContentCipher()
        val getFullRequest = MGetFullRequest().apply {
            bookId = comicId
            itemIds = chapterIds
            key = contentCipher.createToken().b()
            preferHorizontalText = MayaKevaProvider.spKeva.a(
                AttributionKeys.attributePreferHorizontalTextKey, false
            )
        }
        // Taken when the call is built rather than on subscription; success and error reports both
        // measure cost from here.
        val requestTime = System.currentTimeMillis()
        return ReaderApiService.getFullItems(getFullRequest)
            .b(FullDataMapper)
            .b(object : io.reactivex.d.f<MGetFullData> {
                override fun accept(data: MGetFullData) {
                    ComicLogger.info(TAG, "query network success: ${data.itemContents.keys}")
                    BookInfoTracker.reportChapterDetailRequest(
                        costTime = System.currentTimeMillis() - requestTime,
                        isSuccess = true
                    )
                    // Uses the key returned in data together with the cipher that made the request
                    // token, and runs before the save below.
                    ItemDecryptor.decryptContents(data.itemContents.values, data.key, contentCipher)
                    if (shouldSave) {
                        ComicRepository.saveChapterItems(comicId, data.itemContents)
                    }
                }
            })
            .a(object : io.reactivex.d.f<Throwable> {
                override fun accept(error: Throwable) {
                    ComicLogger.error(TAG, "query network error: $error")
                    BookInfoTracker.reportChapterDetailRequest(
                        costTime = System.currentTimeMillis() - requestTime,
                        isSuccess = false,
                        errorCode = (error as? CodedException)?.code
                    )
                }
            })
    }

    /**
     * 将Api的Response转换为Data，错误情况抛出CodedException
     */
    private object FullDataMapper : io.reactivex.d.g<MGetFullResponse, MGetFullData> {
        override fun a(response: MGetFullResponse): MGetFullData {
            // A SUCCESS code with null data also throws, so callers never receive a null
            // MGetFullData.
            if (response.code == ApiErrorCode.SUCCESS && response.data != null) {
                return response.data
            } else {
                // The error callback reads this code back through CodedException.code for the
                // failure report.
                throw CodedException(response.code.value, response.message)
            }
        }
    }
}
