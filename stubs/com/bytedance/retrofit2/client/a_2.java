// Stand-in for the network SDK's Retrofit fork: client.a_2 = Client, a_3 = its provider.
package com.bytedance.retrofit2.client;

public interface a_2 {
  interface a_3 {
    a_2 a();
  }
}
