/*
 * Rebuilds each outgoing request with a copy of its header list, which addHeaders is given along
 * with the request URL. It sends the rebuilt request down the chain and returns the response
 * unchanged.
 */
package com.welbeno.android.init.headers;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.b;
import com.bytedance.retrofit2.v;

import java.util.ArrayList;
import java.util.List;

public class HeaderInterceptor implements com.bytedance.retrofit2.intercept.a_2 {

    @Override
    public v a(com.bytedance.retrofit2.intercept.a_2.a_3 chain) throws Exception {
        Request request = chain.request();
        Request.a_2 builder = request.newBuilder();
        // Headers are copied into a new list so the original request's list is not changed while
        // headers are added.
        List<b> headerList = new ArrayList<>(request.getHeaders());
        addHeaders(request.getUrl(), headerList);
        builder.a(headerList);

        v response;
        request = builder.a();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }

        return response;
    }

    private void addHeaders(String url, List<b> headerList) {
    }

}
