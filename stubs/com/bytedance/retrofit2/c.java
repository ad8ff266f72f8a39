// Stand-in for the network SDK's Retrofit fork: c = CallAdapter, a_2 = its factory.
package com.bytedance.retrofit2;

public interface c {
  abstract class a_2 {
  }
}
