// Stand-in for the region SDK's RegionInfo (com.bytedance.ug.sdk.region.data.a.a_2): a = region
// code, f = source, b() = still valid.
package com.bytedance.ug.sdk.region.data.a;

public class a_2 {
  public String a;
  public int f;

  public a_2(String region, int source) {
    this.a = region;
    this.f = source;
  }

  public boolean b() {
    return a != null && a.length() > 0;
  }

  @Override
  public String toString() {
    return "RegionInfo{" + a + "}";
  }
}
