/*
 * Exposes one remote call that fetches attribution data. The public method gets the private
 * service interface from n.a on every call and forwards the request, returning that Observable
 * unchanged.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.GetAttributionRequest;
import com.welbeno.android.model.GetAttributionResponse;

import io.reactivex.Observable;

public class AttributionApi {
    /**
     * 拿到归因信息
     **/
    public static Observable<GetAttributionResponse> getAttribution(GetAttributionRequest request) {
        return service().getAttribution(request);
    }

    private static AttributionService service() {
        return n.a(AttributionService.class);
    }

    private interface AttributionService {
        Class SERIALIZER_CLASS = i.class;

        /**
         * The operation string holds both the HTTP verb and the path, so this call goes out as a
         * POST.
         */
        @RpcOperation(a = "$POST /comic/ug/attribution/get/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<GetAttributionResponse> getAttribution(GetAttributionRequest request);
    }
}
