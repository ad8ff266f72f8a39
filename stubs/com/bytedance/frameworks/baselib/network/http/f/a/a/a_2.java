// Stand-in for the network base library's default converter factory
// (com.bytedance.frameworks.baselib.network.http.f.a.a.a_2).
package com.bytedance.frameworks.baselib.network.http.f.a.a;

public class a_2 extends com.bytedance.retrofit2.f.a_2 {
  public static a_2 a() {
    return new a_2();
  }
}
