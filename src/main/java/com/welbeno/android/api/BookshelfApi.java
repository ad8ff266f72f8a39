/*
 * Wraps nine bookshelf and reading history calls as static methods. Each one takes a typed
 * request, gets a BookshelfRpc implementation through rpcService, and returns that
 * implementation's Observable without transforming it. The RpcOperation literal on each interface
 * method pairs an HTTP verb with a path under /comic/book/. The shelf list and history list are
 * GETs, while add, delete, sync, history delete and report, book info and continue read are POSTs.
 * This class keeps no state between calls, so any ordering between, say, addBookshelf and
 * getBookshelf depends on the server.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.AddBookshelfRequest;
import com.welbeno.android.model.AddBookshelfResponse;
import com.welbeno.android.model.ContinueReadRequest;
import com.welbeno.android.model.ContinueReadResponse;
import com.welbeno.android.model.DeleteBookshelfRequest;
import com.welbeno.android.model.DeleteBookshelfResponse;
import com.welbeno.android.model.DeleteUserReadHistoryRequest;
import com.welbeno.android.model.DeleteUserReadHistoryResponse;
import com.welbeno.android.model.GetBookInfoRequest;
import com.welbeno.android.model.GetBookInfoResponse;
import com.welbeno.android.model.GetBookshelfRequest;
import com.welbeno.android.model.GetBookshelfResponse;
import com.welbeno.android.model.GetUserReadHistoryRequest;
import com.welbeno.android.model.GetUserReadHistoryResponse;
import com.welbeno.android.model.ReportUserReadHistoryRequest;
import com.welbeno.android.model.ReportUserReadHistoryResponse;
import com.welbeno.android.model.SyncBookshelfRequest;
import com.welbeno.android.model.SyncBookshelfResponse;

import io.reactivex.Observable;

public class BookshelfApi {
    /**
     * req is forwarded as is, with no null check or copy at this level, so what a null request
     * does is decided by the RPC layer.
     */
    public static Observable<GetBookshelfResponse> getBookshelf(GetBookshelfRequest req) {
        return rpcService().getBookshelf(req);
    }

    public static Observable<AddBookshelfResponse> addBookshelf(AddBookshelfRequest req) {
        return rpcService().addBookshelf(req);
    }

    public static Observable<DeleteBookshelfResponse> deleteBookshelf(DeleteBookshelfRequest req) {
        return rpcService().deleteBookshelf(req);
    }

    /**
     * The sync path is /comic/book/sync/v1/, outside the bookshelf/ segment used by list, add and
     * delete, so renaming that segment does not reach this call.
     */
    public static Observable<SyncBookshelfResponse> syncBookshelf(SyncBookshelfRequest req) {
        return rpcService().syncBookshelf(req);
    }

    /**
     * Book info is fetched with a POST to book_info/list even though it only reads data, so its
     * request fields do not go in a GET query.
     */
    public static Observable<GetBookInfoResponse> getBookInfo(GetBookInfoRequest req) {
        return rpcService().getBookInfo(req);
    }

    public static Observable<GetUserReadHistoryResponse> getUserReadHistory(GetUserReadHistoryRequest req) {
        return rpcService().getUserReadHistory(req);
    }

    public static Observable<DeleteUserReadHistoryResponse> deleteUserReadHistory(DeleteUserReadHistoryRequest req) {
        return rpcService().deleteUserReadHistory(req);
    }

    public static Observable<ReportUserReadHistoryResponse> reportUserReadHistory(ReportUserReadHistoryRequest req) {
        return rpcService().reportUserReadHistory(req);
    }

    public static Observable<ContinueReadResponse> continueRead(ContinueReadRequest req) {
        return rpcService().continueRead(req);
    }

    /**
     * A fresh lookup on every call; n.a receives BookshelfRpc.class, so renaming or moving the
     * interface changes what is passed here.
     */
    private static BookshelfRpc rpcService() {
        return n.a(BookshelfRpc.class);
    }

    /**
     * Kept private, so these endpoints are reached from outside only through the static wrappers
     * above; a new endpoint needs both a method here and a matching wrapper.
     */
    private interface BookshelfRpc {
        /**
         * As an interface field it is implicitly public, static and final, and it holds i.class.
         */
        Class SERIALIZER_CLASS = i.class;

        @RpcOperation(a = "$GET /comic/book/bookshelf/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetBookshelfResponse> getBookshelf(GetBookshelfRequest req);

        @RpcOperation(a = "$POST /comic/book/bookshelf/add/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<AddBookshelfResponse> addBookshelf(AddBookshelfRequest req);

        @RpcOperation(a = "$POST /comic/book/bookshelf/delete/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<DeleteBookshelfResponse> deleteBookshelf(DeleteBookshelfRequest req);

        @RpcOperation(a = "$POST /comic/book/sync/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<SyncBookshelfResponse> syncBookshelf(SyncBookshelfRequest req);

        @RpcOperation(a = "$POST /comic/book/book_info/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetBookInfoResponse> getBookInfo(GetBookInfoRequest req);

        /**
         * The read_history group splits by verb: listing is a GET, while delete and report below
         * are POSTs.
         */
        @RpcOperation(a = "$GET /comic/book/read_history/list/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetUserReadHistoryResponse> getUserReadHistory(GetUserReadHistoryRequest req);

        @RpcOperation(a = "$POST /comic/book/read_history/delete/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<DeleteUserReadHistoryResponse> deleteUserReadHistory(DeleteUserReadHistoryRequest req);

        @RpcOperation(a = "$POST /comic/book/read_history/report/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<ReportUserReadHistoryResponse> reportUserReadHistory(ReportUserReadHistoryRequest req);

        @RpcOperation(a = "$POST /comic/book/continue_read/info/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<ContinueReadResponse> continueRead(ContinueReadRequest req);
    }
}
