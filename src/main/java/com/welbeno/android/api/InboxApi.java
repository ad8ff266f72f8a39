/*
 * Fetches the inbox red dot state with a single GET to /comic/msg/inbox/red_dot/v1/. The request
 * goes to an InboxRpc implementation obtained from n.a, and its Observable is returned untouched.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.GetInboxRedDotRequest;
import com.welbeno.android.model.GetInboxRedDotResponse;

import io.reactivex.Observable;

public class InboxApi {

    public static Observable<GetInboxRedDotResponse> getInboxRedDot(GetInboxRedDotRequest req) {
        return rpcService().getInboxRedDot(req);
    }

    /**
     * Looked up on each getInboxRedDot call; no reference is cached in a field.
     */
    private static InboxRpc rpcService() {
        return n.a(InboxRpc.class);
    }

    private interface InboxRpc {
        Class SERIALIZER_CLASS = i.class;

        @RpcOperation(a = "$GET /comic/msg/inbox/red_dot/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetInboxRedDotResponse> getInboxRedDot(GetInboxRedDotRequest req);

    }
}
