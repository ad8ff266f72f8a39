// Stand-in for the TTNet SDK's RetrofitUtils: keeps the global interceptors (sInterceptors) and
// builds services on the Retrofit stand-in, which has no network stack.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.intercept.a_2;
import com.bytedance.retrofit2.s;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RetrofitUtils {
  private static final List<a_2> sInterceptors = new CopyOnWriteArrayList<>();

  public static void addInterceptor(a_2 interceptor) {
    if (interceptor != null && !sInterceptors.contains(interceptor)) {
      sInterceptors.add(interceptor);
    }
  }

  public static <T> T createSsService(String baseUrl, Class<T> service) {
    s.a_2 builder = new s.a_2().a(baseUrl);
    for (a_2 interceptor : sInterceptors) {
      builder.a(interceptor);
    }
    return builder.a().a(service);
  }
}
