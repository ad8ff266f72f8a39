// Stand-in for the analytics SDK's common-params helper (com.ss.android.common.applog.v): a(map,
// isApi) puts the common query parameters (device and install id, platform) into map.
package com.ss.android.common.applog;

import java.util.Map;

public class v {
  public static void a(Map<String, String> params, boolean isApi) {
    params.put("device_id", DeviceIds.DEVICE_ID);
    params.put("iid", DeviceIds.INSTALL_ID);
    params.put("device_platform", "android");
  }
}
