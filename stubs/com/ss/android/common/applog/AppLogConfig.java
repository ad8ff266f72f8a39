// Stand-in for the analytics SDK's AppLogConfig (com.ss.android.common.applog.AppLogConfig): logMode
// is how much the SDK logs (2 = verbose, for development).
package com.ss.android.common.applog;

public class AppLogConfig {
  public static int logMode = 0;
}
