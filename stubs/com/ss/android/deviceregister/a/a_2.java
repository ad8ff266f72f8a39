// Stand-in for the device-register SDK: a() = the name of its SharedPreferences file.
package com.ss.android.deviceregister.a;

public class a_2 {
  public static String a() {
    return "applog_stats";
  }
}
