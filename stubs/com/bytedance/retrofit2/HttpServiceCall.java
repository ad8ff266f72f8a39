// Part of the stand-in for the network SDK's Retrofit fork: the call a service method annotated with
// @GET or @POST that takes an @Url parameter returns. It sends the request with OkHttp: the @Url is taken
// against the service's base URL, @QueryMap goes in the query, @FieldMap in a form body, @Body as the
// body, @HeaderList as headers. The answer body is given as a String.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * In this stub the answer body is always read whole as a String, whatever the service method
 * declares, because no converter from the builder is applied. Retrofit instead turns the body into
 * the declared type with its converters.
 */
final class HttpServiceCall implements b_2<String> {
  private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .build();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final Request request;

  private HttpServiceCall(Request request) {
    this.request = request;
  }

  /** A @GET or @POST method that takes its URL as an @Url parameter. */
  static boolean handles(Method method) {
    if (!method.isAnnotationPresent(GET.class) && !method.isAnnotationPresent(POST.class)) {
      return false;
    }
    for (Annotation[] annotations : method.getParameterAnnotations()) {
      for (Annotation a : annotations) {
        if (a instanceof Url) {
          return true;
        }
      }
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  static HttpServiceCall create(String baseUrl, Method method, Object[] args) {
    String url = null;
    Map<String, String> query = null;
    Map<String, String> fields = null;
    RequestBody body = null;
    List<com.bytedance.retrofit2.client.b> headers = null;
    Annotation[][] annotations = method.getParameterAnnotations();
    for (int i = 0; i < annotations.length; i++) {
      for (Annotation a : annotations[i]) {
        if (a instanceof Url) {
          url = (String) args[i];
        } else if (a instanceof QueryMap) {
          query = (Map<String, String>) args[i];
        } else if (a instanceof FieldMap) {
          fields = (Map<String, String>) args[i];
        } else if (a instanceof Body) {
          body = (RequestBody) args[i];
        } else if (a instanceof HeaderList) {
          headers = (List<com.bytedance.retrofit2.client.b>) args[i];
        }
      }
    }
    if (url == null) {
      GET get = method.getAnnotation(GET.class);
      POST post = method.getAnnotation(POST.class);
      url = get != null ? get.value() : post.value();
    }
    HttpUrl base = HttpUrl.parse(baseUrl);
    HttpUrl target = base != null ? base.resolve(url) : HttpUrl.parse(url);
    if (target == null) {
      throw new IllegalArgumentException("bad url " + baseUrl + " " + url);
    }
    HttpUrl.Builder urlBuilder = target.newBuilder();
    if (query != null) {
      for (Map.Entry<String, String> e : query.entrySet()) {
        urlBuilder.addQueryParameter(e.getKey(), e.getValue());
      }
    }
    Request.Builder builder = new Request.Builder().url(urlBuilder.build());
    if (headers != null) {
      for (com.bytedance.retrofit2.client.b h : headers) {
        builder.addHeader(h.getName(), h.getValue());
      }
    }
    // In this stub any POST without an @Body gets a form body, which is empty when no @FieldMap is
    // given, and @FormUrlEncoded is never checked. Retrofit rejects an @FieldMap on a method that
    // lacks @FormUrlEncoded.
    if (method.isAnnotationPresent(POST.class)) {
      if (body == null) {
        FormBody.Builder form = new FormBody.Builder();
        if (fields != null) {
          for (Map.Entry<String, String> e : fields.entrySet()) {
            form.add(e.getKey(), e.getValue());
          }
        }
        body = form.build();
      }
      builder.post(body);
    }
    return new HttpServiceCall(builder.build());
  }

  @Override
  public v<String> execute() throws Exception {
    try (Response response = CLIENT.newCall(request).execute()) {
      List<com.bytedance.retrofit2.client.b> headers = new ArrayList<>();
      for (int i = 0; i < response.headers().size(); i++) {
        headers.add(new com.bytedance.retrofit2.client.b(response.headers().name(i), response.headers().value(i)));
      }
      String text = response.body() != null ? response.body().string() : null;
      return new v<>(text, response.code(), headers);
    }
  }

  @Override
  public void enqueue(final e<String> callback) {
    new Thread(() -> {
      try {
        final v<String> response = execute();
        MAIN.post(() -> callback.a(HttpServiceCall.this, response));
      } catch (final Exception ex) {
        MAIN.post(() -> callback.a(HttpServiceCall.this, ex));
      }
    }, "retrofit-call").start();
  }
}
