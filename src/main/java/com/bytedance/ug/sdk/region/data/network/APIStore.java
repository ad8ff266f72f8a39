/*
 * Declares a Retrofit-style POST call that takes an absolute URL, query parameters, a header list
 * and a request body, and returns the raw response body as a String; addCommonParam is handed to
 * the network library as an annotated per-call flag.
 */
package com.bytedance.ug.sdk.region.data.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface APIStore {
    @POST
    Call<String> doPost(@Url String url,
                        @QueryMap Map<String, String> urlParams,
                        @HeaderList List<Header> header,
                        @Body RequestBody body,
                        @AddCommonParam boolean addCommonParam);
}
