/*
 * Keeps the state of one item's comment list and loads it page by page through CommentApi. refresh
 * replaces the list and reports through viewState, while loadMore appends the page at nextOffset,
 * drops comments whose id was already seen, and reports through loadState. postComment puts the
 * new comment on top and raises the count, and deleteComment removes by id and lowers it. bookId,
 * itemId, serviceId and the sort value are read each time a request is built, and every
 * subscription is disposed at lifecycleProvider's ON_DESTROY.
 */
package com.welbeno.android.business.comment.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbeno.android.api.CommentApi
import com.welbeno.android.common.statistics.constants.RequestType
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.ui.loading.LoadMoreFooterView2.LoadingState
import com.welbeno.android.model.AddNovelCommentRequest
import com.welbeno.android.model.GetItemCommentListRequest
import com.welbeno.android.model.ItemComment
import com.welbeno.android.model.NovelComment
import com.welbeno.android.model.NovelCommentServiceId
import com.welbeno.android.comment.view.CommentSortType
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentListViewModel : ViewModel() {


  /**
   * Holds the latest page object; after a load more, its comments are all loaded pages merged,
   * while hasMore and nextOffset come from the newest page.
   */
  val comments = MutableLiveData<ItemComment>()
  /**
   * On refresh this is set from the server response, then it moves by one on each post or delete.
   */
  val commentCount = MutableLiveData<Int>(0)
  val sortType = MutableLiveData<CommentSortType>(CommentSortType.HOT)
  /**
   * viewState covers the whole-list refresh, and loadState covers the paging footer.
   */
  val viewState = MutableLiveData<CommentLoadState>()
  val loadState = MutableLiveData<LoadingState>()

  var bookId: String? = null
  var itemId: String? = null
  var serviceId: NovelCommentServiceId? = null
  var lifecycleProvider: LifecycleOwner? = null

  /**
   * Blocks overlapping page requests; it is set when a load-more request starts and cleared on
   * success or error.
   */
  private var isLoadingMore = false

  /**
   * 刷新评论列表
   */
  fun refresh() {
    // Always starts from offset 0 and ignores isLoadingMore.
    viewState.setValue(CommentLoadState.LOADING)
    requestComments("refresh")
  }

  /**
   * 评论分页加载
   */
  fun loadMore() {
    // Returns when no list is loaded yet, the server reports no more pages, or a page is already
    // in flight.
    if (!hasMoreComments() || isLoadingMore) return
    val currentList = comments.value ?: return
    requestComments("load_more", currentList.nextOffset)
  }

  fun hasMoreComments(): Boolean {
    return comments.value?.hasMore ?: false
  }

  private fun requestComments(@RequestType requestType: String, offset: Long = 0L) {
    GetItemCommentListRequest().apply {
      bookId = this@CommentListViewModel.bookId
      itemId = this@CommentListViewModel.itemId
      sort = this@CommentListViewModel.sortType.value?.sort
      this.offset = offset
    }.run {
      // True only for load more; it decides which LiveData receives the result and the error.
      val action = "load_more" == requestType
      if (action) {
        isLoadingMore = true
        loadState.setValue(LoadingState.LOADING)
      }
      CommentApi.getItemCommentList(this)
          .apiRequestStatistic(
              apiPath = "/comic/ugc/comment/item/list/v1/",
              requestType = requestType,
              errorCodeGetter = { it.code },
              itemCountGetter = { it.data.comments.size }
          )
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY))
          .subscribe({
            if (action) {
              it?.data?.let { pageData ->
                val commentList = mutableListOf<NovelComment>().apply {
                  addAll(comments.value?.comments.orEmpty())
                  addAll(pageData.comments)
                }
                // 去重
                val uniqueCommentList = mutableListOf<NovelComment>()
                val commentIdSet = mutableSetOf<String?>()
                // The first occurrence wins, so existing comments keep their place: ids [a, b]
                // plus a page [b, c] give [a, b, c]. Only the first comment with a null id is
                // kept.
                commentList.forEach {
                  if (commentIdSet.add(it.commentId)) {
                    uniqueCommentList.add(it)
                  }
                }
                // The merged list replaces the page's own list, so the new page object, with its
                // hasMore and nextOffset, becomes the value.
                pageData.comments = uniqueCommentList
                comments.setValue(pageData)
              }
              isLoadingMore = false
            } else {
              comments.setValue(it.data)
              // Takes the larger of the server count and the returned size: commentCnt 5 with 8
              // comments gives 8.
              commentCount.setValue(maxOf(it.data?.commentCnt?.toInt() ?: 0, it.data?.comments?.size ?: 0))
              viewState.setValue(CommentLoadState.SUCCESS)
            }
            // Applies to both refresh and load more; the footer keeps LOADING while pages remain.
            loadState.setValue(if (it.data.hasMore) LoadingState.LOADING else LoadingState.NO_MORE)
          }, {
            // A failed load more keeps the list and clears the guard so it can be retried; a
            // failed refresh shows the error state.
            if (action) {
              loadState.setValue(LoadingState.NET_ERROR)
              isLoadingMore = false
            } else {
              viewState.setValue(CommentLoadState.NET_ERROR)
            }
          })
    }
  }


  /**
   * 发评论
   */
  fun postComment(
    comment: String,
    onSuccess: () -> Unit,
    onFailure: () -> Unit
  ) {
    AddNovelCommentRequest().apply {
      groupId = this@CommentListViewModel.itemId
      bookId = this@CommentListViewModel.bookId
      serviceId = this@CommentListViewModel.serviceId
      text = comment
    }.run {
      CommentApi.addNovelComment(this)
          .apiRequestStatistic(
              apiPath = "/comic/ugc/comment/add/v1/",
              errorCodeGetter = { it.code }
          )
          .map { it.data }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY))
          .subscribe({
            val currentList = comments.value
            if (currentList != null) {
              // Changes the loaded list in place and sets the same object again to notify
              // observers; with no list loaded, only the count changes.
              currentList.comments.add(0, it.comment)
              comments.setValue(currentList)
            }
            commentCount.setValue((commentCount.value ?: 0) + 1)
            onSuccess()
          }, {
            onFailure()
          })
    }

  }

  fun deleteComment(commentId: String) {
    val currentList = comments.value ?: return
    // Removes every comment with this id, but the count drops by one at most and never below 0.
    val removed = currentList.comments.removeAll { it.commentId == commentId }
    if (removed) {
      commentCount.setValue(maxOf((commentCount.value ?: 0) - 1, 0))
    }
    // Set even when nothing was removed, so observers are notified anyway.
    comments.setValue(currentList)
  }


  enum class CommentLoadState {
    LOADING,
    NET_ERROR,
    SUCCESS
  }

}
