/*
 * Loads one comment for the detail screen and publishes it together with its load state. The
 * activity sets commentId and serviceId first. loadReplies then marks LOADING and sends both ids
 * in a reply-list request. On success it posts a one-item list and SUCCESS, and on any error it
 * posts NET_ERROR.
 */
package com.welbeno.android.business.comment.detail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welbeno.comment.api.CommentItem
import com.welbeno.android.api.CommentApi
import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.common.state.LoadState
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.model.GetItemReplyListRequest
import com.welbeno.android.model.NovelCommentServiceId

class CommentDetailViewModel : ViewModel() {
    var commentId: String? = null
    var serviceId: NovelCommentServiceId? = null
    val commentsLiveData = MutableLiveData<List<ViewTypeItem>>()
    val statusLiveData = MutableLiveData<LoadState>()

    fun loadReplies(lifecycleOwner: LifecycleOwner) {
        // Assigned through value, so loadReplies must be called from the main thread.
        statusLiveData.value = LoadState.LOADING
        CommentApi.getItemReplyList(GetItemReplyListRequest().also {
            it.commentId = commentId
            it.serviceId = serviceId
        }).apiRequestStatistic("/comic/ugc/comment/reply/list/v1/", { it.code })
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe({ data ->
                commentsLiveData.value = listOf(CommentItem(data.data.userComment))
                statusLiveData.value = LoadState.SUCCESS
            }, {
                statusLiveData.value = LoadState.NET_ERROR
            })
    }
}
