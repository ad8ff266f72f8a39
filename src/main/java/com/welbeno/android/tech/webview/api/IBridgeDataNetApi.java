/*
 * Declares the HTTP calls the JS bridge uses to fetch data: each takes the full URL at call time,
 * a flag for adding common parameters and a header list, and returns the response body typed as
 * String. They differ only in payload: a query map for GET, form fields for a form POST, or a raw
 * RequestBody for a body POST.
 */
package com.welbeno.android.tech.webview.api;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * JsBridge数据请求Api
 */

public interface IBridgeDataNetApi{
    @GET
    b_2<String> fetchGet(@Url String url, @AddCommonParam boolean addCommonParam, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    b_2<String> fetchPostForm(@Url String url, @AddCommonParam boolean addCommonParam, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @FieldMap Map<String, String> params);

    @POST
    b_2<String> fetchPostBody(@Url String url,@AddCommonParam boolean addCommonParam, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @Body RequestBody body);
}
