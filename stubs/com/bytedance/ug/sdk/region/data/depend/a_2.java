// Stand-in for the region SDK's executor dependency (com.bytedance.ug.sdk.region.data.depend.a_2).
package com.bytedance.ug.sdk.region.data.depend;

public interface a_2 {
  void a(Runnable runnable);
}
