// Stand-in for the network base library's trailing interceptor
// (com.bytedance.frameworks.baselib.network.http.f.b).
package com.bytedance.frameworks.baselib.network.http.f;

public class b implements com.bytedance.retrofit2.intercept.a_2 {
}
