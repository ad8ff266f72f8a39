// Stand-in for the ALog logging SDK (com.ss.android.agilelogger.a_2): a(level, tag, msg, type)
// writes to android.util.Log.
package com.ss.android.agilelogger;

import android.util.Log;

public class a_2 {
  public static void a(int level, String tag, String msg, com.ss.android.agilelogger.b.b.a_2 type) {
    Log.println(level, tag == null ? "ALog" : tag, String.valueOf(msg));
  }
}
