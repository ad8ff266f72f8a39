/*
 * Adds test-environment routing headers to outgoing Retrofit requests. For any host not in
 * allowedHosts, when the develop service is present and reports BOE or PPE mode, the request is
 * rebuilt with X-TT-ENV and a mode flag header placed before its original headers. Every other
 * request passes through unchanged.
 */
package com.welbeno.android.app.interceptor;

import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.welbeno.android.develop.DevelopService;

import my.maya.android.sdk.service_seek.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加了内部 header
 */
public class HostHeaderInterceptor implements Interceptor {

    /**
     * Hosts listed here never receive the environment headers, whatever the develop mode.
     */
    private ArrayList<String> allowedHosts = new ArrayList<>();

    public HostHeaderInterceptor() {
        allowedHosts.add("resource-cdn.example");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws Exception {
        DevelopService developService = ServiceLocator.getService(
            "Lcom/welbeno/android/debug/developer/api/IDevelopService;", DevelopService.class);
        String host = chain.request().getHost();
        if (!allowedHosts.contains(host) && developService != null && (developService.isBoeEnabled()
            || developService.isPpeEnabled())) {
            Map<String, String> headerMaps = new HashMap<>();

            // BOE takes precedence: if both modes are enabled, only the BOE environment and
            // X-USE-BOE are sent.
            if (developService.isBoeEnabled()) {
                headerMaps.put("X-TT-ENV", developService.getBoeEnv());
                headerMaps.put("X-USE-BOE", "1");
            } else if (developService.isPpeEnabled()) {
                headerMaps.put("X-TT-ENV", developService.getPpeEnv());
                headerMaps.put("X-USE-PPE", "1");
            }

            Request request = chain.request();
            List<Header> headerList = new ArrayList<>();
            for (String key : headerMaps.keySet()) {
                headerList.add(new Header(key, headerMaps.get(key)));
            }
            // The new headers come first in the list, followed by all original headers, which are
            // kept even if they share a name with the new ones.
            headerList.addAll(request.getHeaders());
            // The request is rebuilt with its original method and body so only the headers differ.
            Request newReq = request.newBuilder().headers(headerList).method(request.getMethod(),
                request.getBody()).build();
            return chain.proceed(newReq);
        } else {
            return chain.proceed(chain.request());
        }
    }
}
