// Stand-in for the analytics SDK's AppLog (com.ss.android.common.applog.AppLog): no analytics
// host here; common params are not added and experiment logs are dropped. The ids are this host's;
// the config and session listener types are the SDK's.
package com.ss.android.common.applog;

import org.json.JSONObject;

public class AppLog {
  public static String addCommonParams(String url, boolean isApi) {
    return url;
  }

  public static void onExperimentLog(String message) {
  }

  public static String getDeviceId() {
    return DeviceIds.DEVICE_ID;
  }

  public static String getInstallId() {
    return DeviceIds.INSTALL_ID;
  }

  /** Told when AppLog's config (device registration) is updated. */
  public interface ConfigUpdateListener {
    void onConfigUpdate();

    void onConfigUpdateResult(boolean success);

    void onRemoteConfigUpdate(JSONObject config);
  }

  /** Told about AppLog sessions. */
  public interface SessionHook {
    void onSessionStart(long id, String session, JSONObject appLog);

    void onSessionBatchEvent(long time);

    void onSessionTerminate(long id, String session, JSONObject appLog);
  }
}
