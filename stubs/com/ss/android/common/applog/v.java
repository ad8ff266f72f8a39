// Stand-in for the analytics SDK's common-params helper (com.ss.android.common.applog.v): a(b) sets
// the app's provider of its own parameters (region, language, time zone...) for each analytics
// request; a(map, isApi) puts the common query parameters (device and install id, platform) into map.
package com.ss.android.common.applog;

import java.util.HashMap;
import java.util.Map;

public class v {
  private static volatile b provider;

  public static void a(b paramsProvider) {
    provider = paramsProvider;
  }

  public static void a(Map<String, String> params, boolean isApi) {
    params.put("device_id", DeviceIds.DEVICE_ID);
    params.put("iid", DeviceIds.INSTALL_ID);
    params.put("device_platform", "android");
  }

  public interface b {
    HashMap<String, String> a(com.bytedance.a.a_2 params);
  }
}
