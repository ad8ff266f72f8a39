/*
 * Backs a user profile screen by loading data and publishing it as LiveData on the main thread.
 * refresh sends the homepage request and the first comments page at the same time and zips the two
 * results into the homepage data, the digg and comment counts, the comments list and the load
 * states. loadMore then adds further comment pages by offset to the held list and drops repeated
 * comment ids. Bus observers for deletions and diggs, and a login-service observer used only when
 * self is true, patch the values already published. userId and self must be set before refresh,
 * since both requests and every self check read them.
 */
package com.welbeno.android.business.profile.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbeno.android.LoginService
import com.welbeno.android.api.CommentApi
import com.welbeno.android.api.UserApi
import com.welbeno.android.comment.event.CommentDeleteEvent
import com.welbeno.android.comment.event.CommentDiggEvent
import com.welbeno.android.common.rx.RxBus
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.statistics.constants.RequestType
import com.welbeno.android.common.ui.loading.LoadMoreFooterView2.LoadingState
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetUserCommentsRequest
import com.welbeno.android.model.GetUserCommentsResponse
import com.welbeno.android.model.GetUserHomepageRequest
import com.welbeno.android.model.GetUserHomepageResponse
import com.welbeno.android.model.UserComment
import com.welbeno.android.model.UserCommentsData
import com.welbeno.android.model.UserHomepageData
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import kotlin.math.max
import my.maya.android.sdk.service_seek.ServiceLocator

class ProfileViewModel : ViewModel() {
    /**
     * Set when a page request starts and cleared on its success or error, so loadMore ignores
     * calls while a page is still pending.
     */
    private var loadingMore: Boolean = false

    var userId: String? = null
    var self: Boolean = false

    /**
     * The lookup runs once, on the first access, and only code paths guarded by self reach it.
     */
    private val loginService: LoginService by lazy(LoginServiceProvider)

    val userHomepageData = MutableLiveData<UserHomepageData>()
    val commentsData = MutableLiveData<UserCommentsData>()
    val diggCount = MutableLiveData<Int>()
    val commentCount = MutableLiveData<Int>()
    val loadState = MutableLiveData<LoadState>()
    val loadMoreState = MutableLiveData<LoadingState>()

    fun refresh(lifecycleOwner: LifecycleOwner) {
        loadState.value = LoadState.LOADING
        loadHomepage(lifecycleOwner)
    }

    fun loadMore(lifecycleOwner: LifecycleOwner) {
        // hasMoreComments is false until a refresh has stored comment data, so loadMore does
        // nothing before the first successful refresh.
        if (hasMoreComments() && !loadingMore) {
            commentsData.value?.let {
                loadMoreComments(lifecycleOwner, it.nextOffset)
            }
        }
    }

    private fun loadHomepage(lifecycleOwner: LifecycleOwner) {
        val request = GetUserHomepageRequest().apply {
            this.userId = this@ProfileViewModel.userId
        }
        val homepageObservable = UserApi.getUserHomepage(request)
            .apiRequestStatistic(
                "/comic/userapi/get_user_homepage/v1/",
                HomepageErrorMapper
            )
            .doOnNext { response ->
                if (self) {
                    // Runs as soon as the homepage response arrives, before the zip finishes, so
                    // the login service is updated even if the comments request then fails.
                    loginService.setUserProfile(response.data.userProfile)
                }
            }

        val commentsObservable = requestUserComments("refresh")

        // zip emits only when both requests have answered, and an error from either one fails the
        // whole refresh and ends in NET_ERROR.
        Observable.zip(homepageObservable, commentsObservable, CombineResponsesFunction)
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe({ pair ->
                val homepageData = pair.first.data
                diggCount.value = homepageData.totalDiggCount
                userHomepageData.value = homepageData

                val commentsData = pair.second.data
                this@ProfileViewModel.commentsData.value = commentsData
                // The larger of the server count and the list size is shown. For example, a
                // commentCnt of 3 with 5 comments returned shows 5.
                commentCount.value = max(
                    commentsData.commentCnt.toInt(), commentsData.comments?.size ?: 0
                )
                loadState.value = LoadState.SUCCESS
                // In the footer, LOADING means another page can still be requested.
                loadMoreState.value = if (commentsData.hasMore) {
                    LoadingState.LOADING
                } else {
                    LoadingState.NO_MORE
                }
            }, {
                loadState.value = LoadState.NET_ERROR
            })
    }

    private fun loadMoreComments(lifecycleOwner: LifecycleOwner, offset: Long) {
        loadingMore = true
        loadMoreState.value = LoadingState.LOADING

        requestUserComments("load_more", offset)
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe({ response ->
                val responseCommentsData = response.data
                if (responseCommentsData != null) {
                    // The held list is placed before the new page. For example, the held list
                    // [a,b] and the page [b,c] give [a,b,b,c], which filtering turns into [a,b,c].
                    val allComments = ArrayList<UserComment>()
                    this@ProfileViewModel.commentsData.value?.comments?.let {
                        allComments.addAll(it)
                    }
                    responseCommentsData.comments?.let {
                        allComments.addAll(it)
                    }
                    // Keep only the first occurrence of each comment id
                    val map = HashSet<String>()
                    // HashSet.add returns false for an id it has already seen, so filter drops the
                    // later copies and the ones already shown stay in place.
                    responseCommentsData.comments = allComments.filter { comment ->
                        map.add(comment.comment.commentId)
                    }
                    // The new response object replaces the held one, so its nextOffset and hasMore
                    // drive the next loadMore call.
                    this@ProfileViewModel.commentsData.value = responseCommentsData
                }

                loadingMore = false
                loadMoreState.value = if (response.data.hasMore) {
                    LoadingState.LOADING
                } else {
                    LoadingState.NO_MORE
                }
            }, {
                loadMoreState.value = LoadingState.NET_ERROR
                loadingMore = false
            })
    }

    /**
     * requestType only tags the statistics call, and the default offset of 0 asks for the first
     * page.
     */
    private fun requestUserComments(
        @RequestType requestType: String, offset: Long = 0
    ): Observable<GetUserCommentsResponse> {
        val userCommentsRequest = GetUserCommentsRequest().apply {
            userId = this@ProfileViewModel.userId
            this.offset = offset
        }
        return CommentApi.getUserComments(userCommentsRequest)
            .apiRequestStatistic(
                "/comic/ugc/comment/user_comments/list/v1/",
                CommentErrorMapper,
                null,
                requestType,
                CommentCountMapper
            )
    }

    fun hasMoreComments(): Boolean {
        // Comparing with true turns a missing value into false.
        return commentsData.value?.hasMore == true
    }

    fun observeUserProfile(lifecycleOwner: LifecycleOwner) {
        if (!self) {
            return
        }

        // The callback runs only when a homepage is already loaded. Assigning the same changed
        // object again makes LiveData notify its observers.
        loginService.observeUserProfile(lifecycleOwner) {
            if (it != null) {
                userHomepageData.value?.let { homepage ->
                    homepage.userProfile = it
                    userHomepageData.value = homepage
                }
            }
        }
    }

    fun observeCommentDeletion(lifecycleOwner: LifecycleOwner) {
        RxBus.toFlowable(CommentDeleteEvent::class.java)
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe(CommentDeleteConsumer(this))
    }

    fun observeDiggChanges(lifecycleOwner: LifecycleOwner) {
        RxBus.toFlowable(CommentDiggEvent::class.java)
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe { event ->
                if (event.commentUserId == userId) {
                    // Only diggs on this user's comments change the count, and the result never
                    // drops below 0. For example, an un-digg at a count of 0 gives max(0, -1) = 0.
                    val countChange = if (event.isDigg) 1 else -1
                    diggCount.value = max(0, (diggCount.value ?: 0) + countChange)
                }
            }
    }

    enum class LoadState {
        LOADING, NET_ERROR, SUCCESS
    }

    private class CommentDeleteConsumer(private val viewModel: ProfileViewModel) :
        Consumer<CommentDeleteEvent> {

        override fun accept(event: CommentDeleteEvent) {
            handleDelete(event)
        }

        private fun handleDelete(deleteEvent: CommentDeleteEvent) {
            val commentId = deleteEvent.commentId
            viewModel.commentsData.value?.let { commentsData ->
                val canAdjustCount = commentsData.comments?.removeAll {
                    it.comment.commentId == commentId
                } ?: false
                if (canAdjustCount) {
                    // The list was changed in place, so assigning the same value again is what
                    // tells observers about it.
                    viewModel.commentsData.value = viewModel.commentsData.value
                    // The count never drops below 0. For example, a count of 0 stays 0.
                    viewModel.commentCount.value = max(
                        0, (viewModel.commentCount.value ?: 0) - 1
                    )
                }
            }
        }
    }

    private object LoginServiceProvider : Function0<LoginService> {
        private fun createLoginService(): LoginService {
            // The service is looked up through ServiceLocator by a string key together with the
            // LoginService class.
            return ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        }

        override fun invoke(): LoginService {
            return createLoginService()
        }
    }

    /**
     * Pairs the two responses so the refresh subscriber can read the homepage part as first and
     * the comments part as second.
     */
    private object CombineResponsesFunction :
        BiFunction<GetUserHomepageResponse, GetUserCommentsResponse,
                Pair<GetUserHomepageResponse, GetUserCommentsResponse>> {

        override fun apply(
            t1: GetUserHomepageResponse, t2: GetUserCommentsResponse
        ): Pair<GetUserHomepageResponse, GetUserCommentsResponse> {
            return Pair(t1, t2)
        }
    }

    private object HomepageErrorMapper : (GetUserHomepageResponse) -> ApiErrorCode {
        override fun invoke(response: GetUserHomepageResponse): ApiErrorCode {
            // Gives apiRequestStatistic the error code of the homepage response.
            return response.code
        }
    }

    private object CommentErrorMapper : (GetUserCommentsResponse) -> ApiErrorCode {
        override fun invoke(response: GetUserCommentsResponse): ApiErrorCode {
            // Gives apiRequestStatistic the error code of the comments response.
            return response.code
        }
    }

    private object CommentCountMapper : (GetUserCommentsResponse) -> Int {
        override fun invoke(response: GetUserCommentsResponse): Int {
            // Reports the number of comments in the page to the statistics call, and a null list
            // counts as 0.
            return response.data.comments?.size ?: 0
        }
    }
}
