// Stand-in for the network SDK's Retrofit fork (com.bytedance.retrofit2, class s = Retrofit with
// its builder a_2). There is no TTNet stack in this host: a @GET or @POST method that takes an @Url
// is sent with OkHttp (HttpServiceCall); any other call fails with an IOException when run.
package com.bytedance.retrofit2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class s {
  private final String baseUrl;
  private final List<com.bytedance.retrofit2.intercept.a_2> interceptors;

  s(String baseUrl, List<com.bytedance.retrofit2.intercept.a_2> interceptors) {
    this.baseUrl = baseUrl;
    this.interceptors = interceptors;
  }

  /** Creates the service for an interface of annotated methods. */
  @SuppressWarnings("unchecked")
  public <T> T a(Class<T> service) {
    return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
          }
          if (HttpServiceCall.handles(method) && method.getReturnType() == b_2.class) {
            return HttpServiceCall.create(baseUrl, method, args);
          }
          return new UnreachableCall<>(baseUrl + " " + method.getName());
        });
  }

  /** Builder. */
  public static final class a_2 {
    private String baseUrl;
    private final List<com.bytedance.retrofit2.intercept.a_2> interceptors = new ArrayList<>();

    public a_2 a(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public a_2 a(com.bytedance.retrofit2.client.a_2.a_3 clientProvider) {
      return this;
    }

    public a_2 a(f.a_2 converterFactory) {
      return this;
    }

    public a_2 a(Executor callbackExecutor) {
      return this;
    }

    public a_2 a(c.a_2 callAdapterFactory) {
      return this;
    }

    public a_2 a(com.bytedance.retrofit2.intercept.a_2 interceptor) {
      interceptors.add(interceptor);
      return this;
    }

    public s a() {
      return new s(baseUrl, interceptors);
    }
  }
}
