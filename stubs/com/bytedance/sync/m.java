// Stand-in for the data-sync SDK's business registration (com.bytedance.sync.m) and its builder
// a_2(businessId): a(listener) is told of the business's messages.
package com.bytedance.sync;

public class m {
  public int businessId;
  public com.bytedance.sync.b.n listener;

  public static class a_2 {
    private final m config = new m();

    public a_2(int businessId) {
      config.businessId = businessId;
    }

    public a_2 a(com.bytedance.sync.b.n listener) {
      config.listener = listener;
      return this;
    }

    public m a() {
      return config;
    }
  }
}
