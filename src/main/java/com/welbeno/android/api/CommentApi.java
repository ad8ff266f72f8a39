/*
 * Wraps eight remote comment operations behind static methods: hot, per-item, reply and per-user
 * comment lists, plus adding, deleting, reporting and digging a comment. Each public method calls
 * service(), which asks n.a for the private CommentService interface afresh. It then forwards its
 * request object unchanged, so the caller gets back exactly the Observable that the interface
 * method yields. No state is kept between calls.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.AddNovelCommentRequest;
import com.welbeno.android.model.AddNovelCommentResponse;
import com.welbeno.android.model.DelNovelCommentRequest;
import com.welbeno.android.model.DelNovelCommentResponse;
import com.welbeno.android.model.DiggRequest;
import com.welbeno.android.model.DiggResponse;
import com.welbeno.android.model.GetHotCommentListRequest;
import com.welbeno.android.model.GetHotCommentListResponse;
import com.welbeno.android.model.GetItemCommentListRequest;
import com.welbeno.android.model.GetItemCommentListResponse;
import com.welbeno.android.model.GetItemReplyListRequest;
import com.welbeno.android.model.GetItemReplyListResponse;
import com.welbeno.android.model.GetUserCommentsRequest;
import com.welbeno.android.model.GetUserCommentsResponse;
import com.welbeno.android.model.ReportCommentRequest;
import com.welbeno.android.model.ReportCommentResponse;

import io.reactivex.Observable;

public class CommentApi {
    /**
     * GetHotCommentList
     **/
    public static Observable<GetHotCommentListResponse> getHotCommentList(
            GetHotCommentListRequest request) {
        // Forwards the request as is, with no checks or defaults, so callers must fill the request
        // object fully before this call.
        return service().getHotCommentList(request);
    }

    /**
     * GetItemCommentList
     **/
    public static Observable<GetItemCommentListResponse> getItemCommentList(
            GetItemCommentListRequest request) {
        return service().getItemCommentList(request);
    }

    /**
     * AddNovelComment
     **/
    public static Observable<AddNovelCommentResponse> addNovelComment(
            AddNovelCommentRequest request) {
        return service().addNovelComment(request);
    }

    /**
     * DiggComment
     **/
    public static Observable<DiggResponse> diggComment(
            DiggRequest request) {
        return service().diggComment(request);
    }

    /**
     * ReportComment
     **/
    public static Observable<ReportCommentResponse> reportComment(
            ReportCommentRequest request) {
        return service().reportComment(request);
    }

    /**
     * GetItemReplyList
     **/
    public static Observable<GetItemReplyListResponse> getItemReplyList(
            GetItemReplyListRequest request) {
        return service().getItemReplyList(request);
    }

    /**
     * GetUserComments
     **/
    public static Observable<GetUserCommentsResponse> getUserComments(
            GetUserCommentsRequest request) {
        return service().getUserComments(request);
    }

    /**
     * DelNovelComment
     **/
    public static Observable<DelNovelCommentResponse> delNovelComment(
            DelNovelCommentRequest request) {
        return service().delNovelComment(request);
    }

    /**
     * Nothing is cached: every public method calls n.a again, so each call depends on n.a
     * returning a usable instance.
     */
    private static CommentService service() {
        return n.a(CommentService.class);
    }

    /**
     * Each method pairs an operation string naming verb and path with the same parameter and
     * serializer annotations. A change to a method name or request type here must be matched in
     * its public wrapper above.
     */
    private interface CommentService {
        Class SERIALIZER_CLASS = i.class;

        /**
         * The four list queries use GET and the four changes (add, digg, report, delete) use POST.
         * All eight paths share the /comic/ugc/comment/ prefix and end in /v1/.
         */
        @RpcOperation(a = "$GET /comic/ugc/comment/hot/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetHotCommentListResponse> getHotCommentList(
                GetHotCommentListRequest request);

        @RpcOperation(a = "$GET /comic/ugc/comment/item/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetItemCommentListResponse> getItemCommentList(
                GetItemCommentListRequest request);

        @RpcOperation(a = "$POST /comic/ugc/comment/add/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<AddNovelCommentResponse> addNovelComment(
                AddNovelCommentRequest request);

        @RpcOperation(a = "$POST /comic/ugc/comment/digg/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<DiggResponse> diggComment(
                DiggRequest request);

        @RpcOperation(a = "$POST /comic/ugc/comment/report/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<ReportCommentResponse> reportComment(
                ReportCommentRequest request);

        /**
         * Replies have their own path and request type, separate from the item comment list above.
         */
        @RpcOperation(a = "$GET /comic/ugc/comment/reply/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetItemReplyListResponse> getItemReplyList(
                GetItemReplyListRequest request);

        /**
         * Comments by one user come from a separate path, not from a filter on the item list.
         */
        @RpcOperation(a = "$GET /comic/ugc/comment/user_comments/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetUserCommentsResponse> getUserComments(
                GetUserCommentsRequest request);

        /**
         * Deletion is the only removal operation here, and like the other changes it is sent as
         * POST.
         */
        @RpcOperation(a = "$POST /comic/ugc/comment/delete/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<DelNovelCommentResponse> delNovelComment(
                DelNovelCommentRequest request);
    }

}
