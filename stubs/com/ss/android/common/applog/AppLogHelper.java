// Stand-in for the analytics SDK's AppLogHelper (com.ss.android.common.applog.AppLogHelper):
// getDeviceId() = the device id this host reports.
package com.ss.android.common.applog;

public class AppLogHelper {
  public static String getDeviceId() {
    return DeviceIds.DEVICE_ID;
  }
}
