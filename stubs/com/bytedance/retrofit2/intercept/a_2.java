// Stand-in for the network SDK's Retrofit fork: intercept.a_2 = Interceptor (a = intercept), a_3 =
// its Chain. An interceptor that does not override a() passes the request on unchanged.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.v;

public interface a_2 {
  default v a(a_3 chain) throws Exception {
    return chain.proceed(chain.request());
  }

  interface a_3 {
    Request request();

    v proceed(Request request) throws Exception;

    b_2 call();

    Object metrics();
  }
}
