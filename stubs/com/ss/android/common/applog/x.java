// Stand-in for the analytics SDK's device-register helper (com.ss.android.common.applog.x):
// a() = device id, c() = install id, a(ctxInfos) = keep the settings context infos.
package com.ss.android.common.applog;

public class x {
  public static String a() {
    return DeviceIds.DEVICE_ID;
  }

  /** The install id. */
  public static String c() {
    return DeviceIds.INSTALL_ID;
  }

  public static void a(String ctxInfos) {
    DeviceIds.ctxInfos = ctxInfos;
  }
}
