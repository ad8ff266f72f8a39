// Stand-in for the network SDK's Retrofit fork: v = SsResponse; e() is the body.
package com.bytedance.retrofit2;

public class v<T> {
  private final T body;

  public v(T body) {
    this.body = body;
  }

  public T e() {
    return body;
  }
}
