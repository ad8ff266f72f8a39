// Stand-in for the network SDK's Retrofit fork: e = Callback; a(call, response) on an answer,
// a(call, error) on a failure. Called on the main thread.
package com.bytedance.retrofit2;

public interface e<T> {
  void a(b_2<T> call, v<T> response);

  void a(b_2<T> call, Throwable t);
}
