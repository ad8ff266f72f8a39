package com.welbeno.android.business.reader.bookend

import androidx.lifecycle.x
import com.bytedance.common.utility.Logger
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.common.rx.bind.bind
import com.welbeno.android.common.rx.bind.observableIo2Main
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookEndRecommendData
import com.welbeno.android.model.BookEndRecommendRequest
import com.welbeno.android.model.MediaBookGenre

class EndRecommendHelper(
    private val viewModel: ReaderViewModel
) {

    companion object {
        private const val TAG = "ComicEndRecommendHelper"
    }

    enum class LoadState {
        /**
         * 加载中
         */
        LOADING,
        /**
         * 加载出错
         */
        NET_ERROR,
        /**
         * 加载完成
         */
        COMPLETE
    }

    /**
     * Set before loading, so a failed first load never re-arms initLoad; retries must call
     * loadBookEndRecommend directly.
     */
    private var initialized: Boolean = false
    val loadState: x<LoadState> = x()
    val recommendData: x<BookEndRecommendData> = x()

    fun initLoad() {
        if (initialized) {
            return
        }
        Logger.d(TAG, "initLoad")
        initialized = true
        //加载推荐数据
        loadBookEndRecommend()
    }

    /**
     * Not guarded by initialized, so each call starts a new request and resets the state to
     * LOADING.
     */
    fun loadBookEndRecommend() {
        Logger.d(TAG, "loadBookEndRecommend start")
        loadState.b(LoadState.LOADING)
        val request = BookEndRecommendRequest()
        request.bookId = viewModel.comicClient.comicId
        request.genre = MediaBookGenre.COMIC
        // Cost time runs from here, so it covers the whole round trip, not just the network call.
        val startTime = System.currentTimeMillis()
        ReaderApi.getBookEndRecommend(request)
            .observableIo2Main()
            .bind(viewModel.lifecycleOwner)
            .a({ response ->
                Logger.d(TAG, "loadBookEndRecommend onSuccess: code=${response.code}, result.size=${response.data?.cells?.size}")
                val costTime = System.currentTimeMillis() - startTime
                // A non-success code or null data still ends COMPLETE, not NET_ERROR, and leaves
                // any earlier recommendData unchanged.
                if (response.code == ApiErrorCode.SUCCESS && response.data != null) {
                    recommendData.b(response.data)
                    BookInfoTracker.reportBookEndRequest(costTime, true)
                } else {
                    BookInfoTracker.reportBookEndRequest(costTime, false, response.code.value)
                }
                loadState.b(LoadState.COMPLETE)
            }, { e ->
                Logger.e(TAG, "loadBookEndRecommend onFailed: $e")
                // Only a thrown error reaches here; no response code is reported.
                loadState.b(LoadState.NET_ERROR)
                val costTime = System.currentTimeMillis() - startTime
                BookInfoTracker.reportBookEndRequest(costTime, false)
            })
    }
}
