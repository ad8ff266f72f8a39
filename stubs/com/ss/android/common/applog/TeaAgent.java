// Stand-in for the analytics SDK's TeaAgent: the ids this host reports.
package com.ss.android.common.applog;

public class TeaAgent {
  public static String getServerDeviceId() {
    return DeviceIds.DEVICE_ID;
  }

  public static String getInstallId() {
    return DeviceIds.INSTALL_ID;
  }
}
