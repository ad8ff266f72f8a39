// Stand-in for the network SDK's Retrofit fork: b_2 = Call.
package com.bytedance.retrofit2;

public interface b_2<T> {
  v<T> execute() throws Exception;
}
