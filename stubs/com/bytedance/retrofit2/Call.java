// Stand-in for the network SDK's Retrofit fork: Call under its readable name (b_2 is the same call).
package com.bytedance.retrofit2;

public interface Call<T> extends b_2<T> {
}
