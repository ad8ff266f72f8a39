/*
 * Loads end-of-book recommendations for the current comic and publishes the outcome through two
 * LiveData fields. initLoad starts the load at most once per helper. loadBookEndRecommend can also
 * be called directly, which skips that guard. The request's result is handled after io2main and
 * bound to the view model's lifecycle owner. A success code with data fills recommendData. Any
 * response ends in COMPLETE, a thrown error ends in NET_ERROR, and each outcome reports the
 * elapsed time to BookInfoTracker.
 */
package com.welbeno.android.business.reader.bookend

import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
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
     * Set once and never cleared, so later initLoad calls on the same helper do nothing.
     */
    private var initialized: Boolean = false
    /**
     * Observers should pair COMPLETE with recommendData, because COMPLETE also follows a
     * non-success response code.
     */
    val loadState: MutableLiveData<LoadState> = MutableLiveData()
    val recommendData: MutableLiveData<BookEndRecommendData> = MutableLiveData()

    fun initLoad() {
        if (initialized) {
            return
        }
        Logger.d(TAG, "initLoad")
        initialized = true
        //加载推荐数据
        loadBookEndRecommend()
    }

    fun loadBookEndRecommend() {
        Logger.d(TAG, "loadBookEndRecommend start")
        // LiveData.setValue requires the main thread, so this method must be called from it.
        loadState.setValue(LoadState.LOADING)
        val request = BookEndRecommendRequest()
        request.bookId = viewModel.comicClient.comicId
        request.genre = MediaBookGenre.COMIC
        // Taken before subscribing, so costTime covers the full round trip, including the thread
        // switches.
        val startTime = System.currentTimeMillis()
        ReaderApi.getBookEndRecommend(request)
            .io2main()
            .bindLifecycle(viewModel.lifecycleOwner)
            .subscribe({ response ->
                Logger.d(TAG, "loadBookEndRecommend onSuccess: code=${response.code}, result.size=${response.data?.cells?.size}")
                val costTime = System.currentTimeMillis() - startTime
                // A success code with null data counts as a failure and leaves recommendData
                // holding any earlier value.
                if (response.code == ApiErrorCode.SUCCESS && response.data != null) {
                    recommendData.setValue(response.data)
                    BookInfoTracker.reportBookEndRequest(costTime, true)
                } else {
                    BookInfoTracker.reportBookEndRequest(costTime, false, response.code.value)
                }
                loadState.setValue(LoadState.COMPLETE)
            }, { e ->
                Logger.e(TAG, "loadBookEndRecommend onFailed: $e")
                // NET_ERROR is used only for thrown errors, while error codes returned in a
                // response still end in COMPLETE.
                loadState.setValue(LoadState.NET_ERROR)
                val costTime = System.currentTimeMillis() - startTime
                BookInfoTracker.reportBookEndRequest(costTime, false)
            })
    }
}
