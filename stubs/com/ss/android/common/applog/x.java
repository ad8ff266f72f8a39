// Stand-in for the analytics SDK's device-register helper (com.ss.android.common.applog.x):
// a() = device id, b() = client udid, c() = install id, a(ctxInfos) = keep the settings context
// infos.
package com.ss.android.common.applog;

public class x {
  public static String a() {
    return DeviceIds.DEVICE_ID;
  }

  public static String b() {
    return DeviceIds.CLIENT_UDID;
  }

  public static String c() {
    return DeviceIds.INSTALL_ID;
  }

  public static void a(String ctxInfos) {
    DeviceIds.ctxInfos = ctxInfos;
  }
}
