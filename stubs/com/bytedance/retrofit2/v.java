// Stand-in for the network SDK's Retrofit fork: v = SsResponse; e() is the body, b() the status
// code, c() the headers.
package com.bytedance.retrofit2;

import java.util.ArrayList;
import java.util.List;

public class v<T> {
  private final T body;
  private final int code;
  private final List<com.bytedance.retrofit2.client.b> headers;

  public v(T body) {
    this(body, 200, new ArrayList<>());
  }

  public v(T body, int code, List<com.bytedance.retrofit2.client.b> headers) {
    this.body = body;
    this.code = code;
    this.headers = headers;
  }

  /** The HTTP status code. */
  public int b() {
    return code;
  }

  /** The response headers. */
  public List<com.bytedance.retrofit2.client.b> c() {
    return headers;
  }

  public T e() {
    return body;
  }
}
