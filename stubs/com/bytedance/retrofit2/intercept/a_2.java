// Stand-in for the network SDK's Retrofit fork: intercept.a_2 = Interceptor.
package com.bytedance.retrofit2.intercept;

public interface a_2 {
}
