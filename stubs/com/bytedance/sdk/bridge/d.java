// Stand-in for the JS bridge SDK's lazy config (com.bytedance.sdk.bridge.d) and its builder a_2:
// a(int) = app id, a(String) = app version, b(String) = device id, a(boolean) = auth enabled,
// c(String) = user agent, d(String) = a URL prefix whose pages are always trusted.
package com.bytedance.sdk.bridge;

public class d {
  public int aid;
  public String appVersion;
  public String deviceId;
  public boolean authEnabled;
  public String userAgent;
  public String localPrefix;

  public static class a_2 {
    private final d config = new d();

    public a_2 a(int aid) {
      config.aid = aid;
      return this;
    }

    public a_2 a(String appVersion) {
      config.appVersion = appVersion;
      return this;
    }

    public a_2 b(String deviceId) {
      config.deviceId = deviceId;
      return this;
    }

    public a_2 a(boolean authEnabled) {
      config.authEnabled = authEnabled;
      return this;
    }

    public a_2 c(String userAgent) {
      config.userAgent = userAgent;
      return this;
    }

    public a_2 d(String localPrefix) {
      config.localPrefix = localPrefix;
      return this;
    }

    public d a() {
      return config;
    }
  }
}
