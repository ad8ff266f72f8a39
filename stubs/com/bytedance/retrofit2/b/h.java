// Stand-in for the network SDK's Retrofit fork: b.h = TypedOutput, a request body.
package com.bytedance.retrofit2.b;

public interface h {
}
