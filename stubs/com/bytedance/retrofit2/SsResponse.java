// Stand-in for the network SDK's Retrofit fork: SsResponse under its readable name (v is the same
// response); body() = e().
package com.bytedance.retrofit2;

public class SsResponse<T> extends v<T> {
  public SsResponse(T body) {
    super(body);
  }

  public T body() {
    return e();
  }
}
