// Stand-in for the analytics SDK's AppLog (com.ss.android.common.applog.AppLog): no analytics
// host here; common params are not added and experiment logs are dropped.
package com.ss.android.common.applog;

public class AppLog {
  public static String addCommonParams(String url, boolean isApi) {
    return url;
  }

  public static void onExperimentLog(String message) {
  }
}
