/*
 * Groups seven reader calls behind static methods, from book detail and directory info to item
 * content, trial reading and recommendations on quitting or finishing a book. Each wrapper asks
 * rpcService for a ReaderRpc implementation, forwards its typed request to the method of the same
 * name and returns that Observable. The two item batch calls, getFullItems and getItemDetails, are
 * POSTs; the other five are GETs under /comic/reader/.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.BookEndRecommendRequest;
import com.welbeno.android.model.BookEndRecommendResponse;
import com.welbeno.android.model.GetBookDetailRequest;
import com.welbeno.android.model.GetBookDetailResponse;
import com.welbeno.android.model.GetDirectoryInfoRequest;
import com.welbeno.android.model.GetDirectoryInfoResponse;
import com.welbeno.android.model.GetReaderQuitViewRequest;
import com.welbeno.android.model.GetReaderQuitViewResponse;
import com.welbeno.android.model.GetTrialReadRequest;
import com.welbeno.android.model.GetTrialReadResponse;
import com.welbeno.android.model.MGetFullRequest;
import com.welbeno.android.model.MGetFullResponse;
import com.welbeno.android.model.MGetItemDetailRequest;
import com.welbeno.android.model.MGetItemDetailResponse;

import io.reactivex.Observable;

public class ReaderApi {
    /**
     * The wrapper order here differs from the interface order below, which does no harm because
     * Java binds getBookEndRecommend by name and parameter type, not by position.
     */
    public static Observable<BookEndRecommendResponse> getBookEndRecommend(BookEndRecommendRequest req) {
        return rpcService().getBookEndRecommend(req);
    }

    public static Observable<GetBookDetailResponse> getBookDetail(GetBookDetailRequest req) {
        return rpcService().getBookDetail(req);
    }

    public static Observable<GetDirectoryInfoResponse> getDirectoryInfo(GetDirectoryInfoRequest req) {
        return rpcService().getDirectoryInfo(req);
    }

    public static Observable<GetReaderQuitViewResponse> getReaderQuitView(GetReaderQuitViewRequest req) {
        return rpcService().getReaderQuitView(req);
    }

    public static Observable<GetTrialReadResponse> getTrialRead(GetTrialReadRequest req) {
        return rpcService().getTrialRead(req);
    }

    /**
     * The wrapper names getFullItems and getItemDetails differ from the MGetFull and
     * MGetItemDetail model names, so search by request type when tracing these calls.
     */
    public static Observable<MGetFullResponse> getFullItems(MGetFullRequest req) {
        return rpcService().getFullItems(req);
    }

    public static Observable<MGetItemDetailResponse> getItemDetails(MGetItemDetailRequest req) {
        return rpcService().getItemDetails(req);
    }

    /**
     * Resolved on every wrapper call through n.a with ReaderRpc.class; nothing is held between
     * calls.
     */
    private static ReaderRpc rpcService() {
        return n.a(ReaderRpc.class);
    }

    private interface ReaderRpc {
        Class SERIALIZER_CLASS = i.class;

        @RpcOperation(a = "$GET /comic/reader/book/detail/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetBookDetailResponse> getBookDetail(GetBookDetailRequest req);

        @RpcOperation(a = "$GET /comic/reader/directory/info/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetDirectoryInfoResponse> getDirectoryInfo(GetDirectoryInfoRequest req);

        @RpcOperation(a = "$GET /comic/reader/trial/read/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetTrialReadResponse> getTrialRead(GetTrialReadRequest req);

        /**
         * quit_view and book_end both sit under recommend/, apart from the book, directory, trial
         * and items paths.
         */
        @RpcOperation(a = "$GET /comic/reader/recommend/quit_view/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetReaderQuitViewResponse> getReaderQuitView(GetReaderQuitViewRequest req);

        /**
         * POST, unlike the GET reads above; the MGetFullRequest object is the only input passed
         * through.
         */
        @RpcOperation(a = "$POST /comic/reader/items/full/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<MGetFullResponse> getFullItems(MGetFullRequest req);

        @RpcOperation(a = "$POST /comic/reader/items/detail/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<MGetItemDetailResponse> getItemDetails(MGetItemDetailRequest req);

        @RpcOperation(a = "$GET /comic/reader/recommend/book_end/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<BookEndRecommendResponse> getBookEndRecommend(BookEndRecommendRequest req);

    }
}
