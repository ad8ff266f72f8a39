/*
 * Sends report, delete and digg requests for a comment through CommentApi. Each method builds a
 * request and records the call under an endpoint path. A mapper object supplies the response code
 * for that record. The network work runs on the io scheduler and results arrive on the main
 * thread. The subscription is bound to the caller's ScopeProvider and is disposed with that scope.
 * Report and digg ignore both the result and any error. Only delete tells the caller the outcome,
 * through its two callbacks.
 */
package com.welbeno.android.business.comment

import androidx.lifecycle.ViewModel
import com.welbeno.android.api.CommentApi
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.DelNovelCommentResponse
import com.welbeno.android.model.DiggActionType
import com.welbeno.android.model.DiggRequest
import com.welbeno.android.model.DiggResponse
import com.welbeno.android.model.DiggTargetType
import com.welbeno.android.model.NovelCommentServiceId
import com.welbeno.android.model.ReportCommentRequest
import com.welbeno.android.model.ReportCommentResponse
import com.welbeno.android.model.DelNovelCommentRequest
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CommentViewModel : ViewModel() {

    fun reportComment(commentId: String, serviceId: NovelCommentServiceId, reason: String, scopeProvider: ScopeProvider) {
        val reportCommentRequest = ReportCommentRequest().apply {
            this.commentId = commentId
            this.serviceId = serviceId
            this.reason = reason
        }

        // The empty error lambda keeps a failed report from reaching RxJava as an unhandled error.
        // The caller is never told whether the report succeeded.
        CommentApi.reportComment(reportCommentRequest)
            .apiRequestStatistic("/comic/ugc/comment/report/v1/", ReportCodeMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({}, {})
    }

    /**
     * Gives apiRequestStatistic the code carried in the report response.
     */
    object ReportCodeMapper : (ReportCommentResponse) -> ApiErrorCode {
        override fun invoke(response: ReportCommentResponse): ApiErrorCode {
            return response.code
        }
    }

    fun deleteComment(commentId: String, serviceId: NovelCommentServiceId, scopeProvider: ScopeProvider, onSuccess: ()-> Unit,
                      onFailure: () -> Unit) {
        val request = DelNovelCommentRequest().apply {
            this.commentId = commentId
            this.serviceId = serviceId
        }
        // After 3 seconds without a response, the request fails with a timeout error, which runs
        // onFailure. The timeout sits upstream of apiRequestStatistic, so the statistic also sees
        // timed-out requests.
        CommentApi.delNovelComment(request).timeout(3, TimeUnit.SECONDS)
                .apiRequestStatistic("/comic/ugc/comment/delete/v1/", DelCommentCodeMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(DelSuccessHandler(onSuccess), DelFailureHandler(onFailure))
    }

    /**
     * Adapts the success callback to an RxJava Consumer; the response content is ignored.
     */
    class DelSuccessHandler(private val callback: () -> Unit) : Consumer<DelNovelCommentResponse> {
        override fun accept(t: DelNovelCommentResponse) {
            callback()
        }
    }

    /**
     * Any error, including the 3-second timeout, runs onFailure; the Throwable itself is dropped.
     */
    class DelFailureHandler(private val callback: () -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback()
        }
    }

    object DelCommentCodeMapper : (DelNovelCommentResponse) -> ApiErrorCode {
        override fun invoke(response: DelNovelCommentResponse): ApiErrorCode {
            return response.code
        }
    }

    fun diggComment(commentId: String, isDigg: Boolean, extra: String?, scopeProvider: ScopeProvider) {
        val request = DiggRequest().apply {
            this.objectId = commentId
            this.targetType = DiggTargetType.Comment
            // For example, isDigg true sends Digg and false sends UnDigg, so one method handles
            // both adding and removing a digg.
            this.diggType = if (isDigg) DiggActionType.Digg else DiggActionType.UnDigg
        }
        // extra only reaches the statistic call; it is not set on the DiggRequest.
        CommentApi.diggComment(request)
            .apiRequestStatistic("/comic/ugc/comment/digg/v1/", DiggCodeMapper, extra)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({}, {})
    }

    object DiggCodeMapper : (DiggResponse) -> ApiErrorCode {
        override fun invoke(response: DiggResponse): ApiErrorCode {
            return response.code
        }
    }
}
