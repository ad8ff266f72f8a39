// Stand-in for the data-sync SDK's configuration (com.bytedance.sync.e_2) and its builder a_2(appId,
// platform, aid): a(url) the API host, b(url) the metrics host, a(boolean) debug, a(params) the
// common params, a(channel) the WebSocket channel the SDK sends through.
package com.bytedance.sync;

public class e_2 {
  public String appId;
  public int platform;
  public int aid;
  public String apiUrl;
  public String metricsUrl;
  public boolean debug;
  public h_2 paramsProvider;
  public com.bytedance.sync.b.l channel;

  public static class a_2 {
    private final e_2 config = new e_2();

    public a_2(String appId, int platform, int aid) {
      config.appId = appId;
      config.platform = platform;
      config.aid = aid;
    }

    public a_2 a(String apiUrl) {
      config.apiUrl = apiUrl;
      return this;
    }

    public a_2 b(String metricsUrl) {
      config.metricsUrl = metricsUrl;
      return this;
    }

    public a_2 a(boolean debug) {
      config.debug = debug;
      return this;
    }

    public a_2 a(h_2 paramsProvider) {
      config.paramsProvider = paramsProvider;
      return this;
    }

    public a_2 a(com.bytedance.sync.b.l channel) {
      config.channel = channel;
      return this;
    }

    public e_2 a() {
      return config;
    }
  }
}
