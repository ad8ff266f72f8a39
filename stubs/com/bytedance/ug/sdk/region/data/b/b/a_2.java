// Stand-in for the region SDK's config builder (com.bytedance.ug.sdk.region.data.b.b.a_2): host,
// network and executor dependencies.
package com.bytedance.ug.sdk.region.data.b.b;

import com.bytedance.ug.sdk.region.data.depend.c;

public class a_2 {
  public String host;
  public c network;
  public com.bytedance.ug.sdk.region.data.depend.a_2 executor;

  public a_2 a(String host) {
    this.host = host;
    return this;
  }

  public a_2 a(c network) {
    this.network = network;
    return this;
  }

  public a_2 a(com.bytedance.ug.sdk.region.data.depend.a_2 executor) {
    this.executor = executor;
    return this;
  }

  public a_2 a() {
    return this;
  }
}
