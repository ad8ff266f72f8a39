// Stand-in for the analytics SDK's ActivityLogger (com.ss.android.common.applog.ActivityLogger):
// page events are not recorded in this host.
package com.ss.android.common.applog;

import android.app.Activity;

public class ActivityLogger {
  public static void onCreate(Activity activity) {
  }

  public static void onResume(Activity activity) {
  }

  public static void onPause(Activity activity) {
  }
}
