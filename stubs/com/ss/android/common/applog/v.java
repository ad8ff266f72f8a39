// Stand-in for the analytics SDK's common-params hook: the app's provider adds its own parameters
// (region, language, time zone...) to each analytics request.
package com.ss.android.common.applog;

import java.util.HashMap;

public class v {
  private static volatile b provider;

  public static void a(b paramsProvider) {
    provider = paramsProvider;
  }

  public interface b {
    HashMap<String, String> a(com.bytedance.a.a_2 params);
  }
}
