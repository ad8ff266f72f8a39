/*
 * Declares three HTTP calls for a Retrofit-style client. Each takes a full URL, a boolean passed
 * through @AddCommonParam, a header list and a parameter map, and returns b_2<String>. The calls
 * differ only in where the map is placed.
 */
package com.welbeno.android.common.region;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.client.b;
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

public interface IRequest {
  /**
   * The map is sent as a form-encoded request body.
   */
  @FormUrlEncoded
  @POST
  b_2<String> post(@Url String url,
                   @AddCommonParam boolean isParams,
                   @HeaderList List<b> headers,
                   @FieldMap Map<String, Object> params);

  /**
   * The map is appended to the URL as query parameters.
   */
  @GET
  b_2<String> get(@Url String url,
                  @AddCommonParam boolean isParams,
                  @HeaderList List<b> header,
                  @QueryMap Map<String, Object> params);

  /**
   * The whole map goes to the client's body converter, without form encoding.
   */
  @POST
  b_2<String> json(@Url String url,
                   @AddCommonParam boolean isParams,
                   @HeaderList List<b> headers,
                   @Body Map<String, Object> params);

}
