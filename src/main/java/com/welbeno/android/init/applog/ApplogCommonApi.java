/*
 * Declares a request interface whose target URL, headers, size limit and common-parameter flag are
 * all given per call. One instance can therefore serve any path under the base URL it was built
 * with. ApplogNetworkClient uses postDataStream to send raw bytes.
 */
package com.welbeno.android.init.applog;

import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 *
 * 网络请求Api
 *
 */
public interface ApplogCommonApi {

    @FormUrlEncoded
    @POST
    b_2<String> postForm(@MaxLength int maxLength, @Url String url, @FieldMap(a = true) Map<String, String> fields, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @AddCommonParam boolean addCommonParams);

    /**
     * Takes the same parameters as postData but yields g instead of String. ApplogNetworkClient
     * reads its bytes through g_() and passes -1 as maxLength.
     */
    @POST
    b_2<g> postDataStream(@MaxLength int maxLength, @Url String url, @Body h body, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @AddCommonParam boolean addCommonParams);

    @POST
    b_2<String> postData(@MaxLength int maxLength, @Url String url, @Body h body, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @AddCommonParam boolean addCommonParams);

    @GET
    b_2<String> get(@MaxLength int maxLength, @Url String url, @HeaderList List<com.bytedance.retrofit2.client.b> headers, @AddCommonParam boolean addCommonParams);

}
