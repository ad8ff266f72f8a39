// Stand-in for the network SDK's Retrofit fork: f = Converter, a_2 = its factory.
package com.bytedance.retrofit2;

public interface f {
  abstract class a_2 {
  }
}
