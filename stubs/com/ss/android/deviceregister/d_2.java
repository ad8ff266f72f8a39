// Stand-in for the device-register SDK (com.ss.android.deviceregister.d_2): i() = install id,
// a(listener) = be told when the device ids change (they never change in this host).
package com.ss.android.deviceregister;

public class d_2 {
  public static String i() {
    return com.ss.android.common.applog.x.c();
  }

  public static void a(a_2 listener) {
  }

  /** Told of device-id changes. */
  public interface a_2 {
    void a(String deviceId, String installId);

    void a(boolean isNew);

    void a(boolean isNewUser, boolean noReportIntervalChange);
  }
}
