// Stand-in for the device-register SDK's app values: e() = channel, b() = release build.
package com.ss.android.deviceregister.a;

public class f {
  public static String e() {
    return "local";
  }

  public static String b() {
    return "";
  }
}
