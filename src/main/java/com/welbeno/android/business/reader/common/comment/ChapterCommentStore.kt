/*
 * Caches, for one book, the first three hot comments and the total comment count of each chapter,
 * keyed by chapter id, together with a LiveData load state per chapter. loadComments moves a
 * chapter's state from INIT or ERROR to LOADING, then to COMPLETE or ERROR when the request ends.
 * Callers observe getLoadState, then read getChapterComments, getCommentCount or
 * formatCommentCount. The three maps are written from main-thread callbacks, and the login
 * listener clears all three together.
 */
package com.welbeno.android.business.reader.common.comment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.welbeno.android.LoginService
import com.welbeno.android.api.CommentApi
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.model.GetHotCommentListRequest
import com.welbeno.android.model.NovelComment
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 使用[lifecycleOwner],可以保证阅读器销毁后，停止请求
 * [loadComments]加载后，通过[getChapterComments]得到结果
 */
class ChapterCommentStore(
        private val bookId: String,
        private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Only INIT and ERROR let loadComments start a request; LOADING and COMPLETE make it return at
     * once.
     */
    enum class LoadState {
        INIT,
        LOADING,
        ERROR,
        COMPLETE,
    }

    /**
     * Holds at most three comments per chapter, because fetchComments passes on only the first
     * three of the response.
     */
    private val comments: MutableMap<String, List<NovelComment>> = mutableMapOf()
    private val commentCounts: MutableMap<String, Long> = mutableMapOf()
    /**
     * Entries are created on demand by getLoadState. After the login listener clears the map,
     * getLoadState hands out a new LiveData starting at INIT, and a LiveData obtained before the
     * clear is no longer in the map.
     */
    private val loadStates: MutableMap<String, MutableLiveData<LoadState>> = mutableMapOf()

    /**
     * Any visibility change, in either direction, drops every cached comment, count and state, so
     * the next loadComments for a chapter sends a new request.
     */
    private val loginListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean, previousVisible: Boolean) {
            comments.clear()
            commentCounts.clear()
            loadStates.clear()
        }
    }

    init {
        // Registered at construction, so login changes invalidate the caches from then on, and
        // removed at the owner's ON_DESTROY, so the login service does not hold this store after.
        val loginService = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        loginService.addVisibilityListener(loginListener)
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    loginService.removeVisibilityListener(loginListener)
                }
            }
        })
    }

    fun loadComments(chapterId: String) {
        val loadState = getLoadState(chapterId)
        // Repeated calls while a request is running or after it has succeeded are ignored, while
        // ERROR allows a retry.
        if (loadState.value !in listOf(LoadState.INIT, LoadState.ERROR)) {
            return
        }
        // Set before the request starts, so a second call made before the response arrives sees
        // LOADING and returns.
        loadState.value = LoadState.LOADING
        fetchComments(bookId, chapterId, onSuccess = { comments, commentCount ->
            this.comments[chapterId] = comments
            this.commentCounts[chapterId] = commentCount
            loadState.value = LoadState.COMPLETE
        }, onError = {
            loadState.value = LoadState.ERROR
        })
    }

    fun getLoadState(chapterId: String): MutableLiveData<LoadState> {
        // Stores a new INIT LiveData on first access, so every chapter id passed here gets an
        // entry in loadStates.
        return loadStates[chapterId] ?: run {
            val loadStateLiveData = MutableLiveData<LoadState>(LoadState.INIT)
            loadStates[chapterId] = loadStateLiveData
            loadStateLiveData
        }
    }

    /**
     * Null until a load for this chapter has succeeded, and again after the login listener clears
     * the cache.
     */
    fun getChapterComments(chapterId: String): List<NovelComment>? {
        return comments[chapterId]
    }

    fun getCommentCount(chapterId: String): Long? {
        return commentCounts[chapterId]
    }

    /**
     * Traced examples: no count yet or 0 gives null, 42 gives "42", 999 gives "999", and 1000
     * gives "999+". Any other count outside 1..999, including a negative one, also gives "999+".
     */
    fun formatCommentCount(chapterId: String): String? {
        val count = getCommentCount(chapterId) ?: 0
        return if (count == 0L) {
            null
        } else if (1 <= count && count <= 999) {
            count.toString()
        } else {
            "999+"
        }
    }

    private fun fetchComments(
            bookId: String,
            itemId: String,
            onSuccess: (List<NovelComment>, Long) -> Unit,
            onError: () -> Unit,
    ) {
        val request = GetHotCommentListRequest().apply {
            this.bookId = bookId
            this.itemId = itemId
        }
        // The request runs on the IO scheduler, and results are delivered on the main thread, so
        // the callbacks can set LiveData values and write the maps directly. autoDispose ends the
        // subscription at ON_DESTROY, so neither callback runs after that. The statistic wrapper
        // records the API path, the response code and the comment count of each call.
        CommentApi.getHotCommentList(request)
                .apiRequestStatistic(apiPath = "/comic/ugc/comment/hot/list/v1/",
                        errorCodeGetter = { it.code },
                        itemCountGetter = { it.data.comments.size })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDispose(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        { response ->
                            onSuccess.invoke(response.data.comments.take(3), response.data.commentCnt)
                        },
                        { error ->
                            onError.invoke()
                        }
                )
    }
}
