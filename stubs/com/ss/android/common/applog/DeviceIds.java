// Part of the stand-in for the analytics SDK (com.ss.android.common.applog): the device id this
// host reports (device, install and client ids), one per process, and the context infos the settings server last returned.
package com.ss.android.common.applog;

import java.util.Random;

final class DeviceIds {
  static final String DEVICE_ID = String.valueOf(1_000_000_000L + new Random().nextInt(Integer.MAX_VALUE));
  static final String INSTALL_ID = String.valueOf(1_000_000_000L + new Random().nextInt(Integer.MAX_VALUE));
  static final String CLIENT_UDID = java.util.UUID.randomUUID().toString();
  static volatile String ctxInfos = "";

  private DeviceIds() {
  }
}
