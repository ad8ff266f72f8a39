/*
 * Exposes three static entry points for book mall data, each forwarding its typed request to a
 * private interface whose methods carry the HTTP verb and path in their RpcOperation annotation.
 * Each call first gets an implementation of that interface from n.a through rpcService, then calls
 * the method of the same name and returns its Observable unchanged. The class keeps no state, so
 * the three calls can be made in any order.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.GetBookMallHomePageRequest;
import com.welbeno.android.model.GetBookMallHomePageResponse;
import com.welbeno.android.model.GetBookMallSinglePageRequest;
import com.welbeno.android.model.GetBookMallSinglePageResponse;
import com.welbeno.android.model.GetCellChangeRequest;
import com.welbeno.android.model.GetCellChangeResponse;

import io.reactivex.Observable;

public class BookMallApi {
    public static Observable<GetBookMallHomePageResponse> getBookMallHomePage(GetBookMallHomePageRequest req) {
        return rpcService().getBookMallHomePage(req);
    }

    public static Observable<GetBookMallSinglePageResponse> getBookMallSinglePage(GetBookMallSinglePageRequest req) {
        return rpcService().getBookMallSinglePage(req);
    }

    public static Observable<GetCellChangeResponse> getCellChange(GetCellChangeRequest req) {
        return rpcService().getCellChange(req);
    }

    /**
     * Called anew on every wrapper call, and this class holds no field for the result, so whether
     * the same instance comes back is left to n.a.
     */
    private static BookMallRpc rpcService() {
        return n.a(BookMallRpc.class);
    }

    private interface BookMallRpc {
        Class SERIALIZER_CLASS = i.class;

        /**
         * All three operations are GET requests under /comic/bookmall/; the verb and path share
         * this one string, so switching a call to POST means editing the literal, not the Java
         * signature.
         */
        @RpcOperation(a = "$GET /comic/bookmall/tab/v2/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetBookMallHomePageResponse> getBookMallHomePage(GetBookMallHomePageRequest req);

        @RpcOperation(a = "$GET /comic/bookmall/single/tab/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetBookMallSinglePageResponse> getBookMallSinglePage(GetBookMallSinglePageRequest req);

        @RpcOperation(a = "$GET /comic/bookmall/cell/change/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetCellChangeResponse> getCellChange(GetCellChangeRequest req);
    }
}
