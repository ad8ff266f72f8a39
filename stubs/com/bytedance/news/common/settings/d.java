// Stand-in for the settings SDK's LazyConfig (com.bytedance.news.common.settings.d) and its
// builder a_2: the update version code the settings were fetched for.
package com.bytedance.news.common.settings;

public class d {
  String updateVersionCode;

  /** Builder. */
  public static class a_2 {
    private final d config = new d();

    public a_2 a(String updateVersionCode) {
      config.updateVersionCode = updateVersionCode;
      return this;
    }

    public d a() {
      return config;
    }
  }
}
