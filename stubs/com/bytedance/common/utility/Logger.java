// Stand-in for the common utility library's Logger (com.bytedance.common.utility.Logger):
// forwards to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
  private static int level = Log.DEBUG;

  public static boolean debug() {
    return level <= Log.DEBUG;
  }

  /**
   * Only debug() reads this level here; each logging call below logs at any level, unlike the
   * library's Logger, which filters by it.
   */
  public static void setLogLevel(int logLevel) {
    level = logLevel;
  }

  public static void v(String msg) {
    Log.v("Logger", String.valueOf(msg));
  }

  public static void d(String msg) {
    Log.d("Logger", String.valueOf(msg));
  }

  public static void e(String msg) {
    Log.e("Logger", String.valueOf(msg));
  }

  public static void v(String tag, String msg) {
    Log.v(tag, String.valueOf(msg));
  }

  public static void d(String tag, String msg) {
    Log.d(tag, String.valueOf(msg));
  }

  public static void i(String tag, String msg) {
    Log.i(tag, String.valueOf(msg));
  }

  public static void w(String tag, String msg) {
    Log.w(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg, Throwable t) {
    Log.e(tag, String.valueOf(msg), t);
  }
}
