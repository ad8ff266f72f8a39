// Stand-in for the TTNet SDK's default request interceptor (com.bytedance.ttnet.f.b).
package com.bytedance.ttnet.f;

public class b implements com.bytedance.retrofit2.intercept.a_2 {
}
