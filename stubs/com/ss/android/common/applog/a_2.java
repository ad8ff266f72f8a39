// Stand-in for the analytics SDK's obfuscated AppLog facade (com.ss.android.common.applog.a_2):
// a(url, isApi) = AppLog.addCommonParams, l() = device id, j() = user id (none in this host), a(map) = the device ids, b(k) = add a session hook; f = the config listener
// (AppLog.ConfigUpdateListener: a() = onConfigUpdate, a(bool) = onConfigUpdateResult,
// a(json) = onRemoteConfigUpdate), k = the session hook (AppLog.SessionHook: b = onSessionStart,
// a(time) = onSessionBatchEvent, a(id, session, json) = onSessionTerminate). A listener implements
// either set of names.
package com.ss.android.common.applog;

import org.json.JSONObject;

public class a_2 {
  public static String l() {
    return DeviceIds.DEVICE_ID;
  }

  /** Puts the device ids into ids. */
  public static void a(java.util.Map<String, String> ids) {
    ids.put("device_id", DeviceIds.DEVICE_ID);
    ids.put("install_id", DeviceIds.INSTALL_ID);
  }

  private static final java.util.List<k> SESSION_HOOKS = new java.util.concurrent.CopyOnWriteArrayList<>();

  public static String a(String url, boolean isApi) {
    return AppLog.addCommonParams(url, isApi);
  }

  /** The user id the analytics SDK reports; none is set in this host. */
  public static String j() {
    return "";
  }

  public static void b(k hook) {
    SESSION_HOOKS.add(hook);
  }

  public interface f extends AppLog.ConfigUpdateListener {
    default void a(JSONObject json) {
      onRemoteConfigUpdate(json);
    }

    default void a(boolean value) {
      onConfigUpdateResult(value);
    }

    default void a() {
      onConfigUpdate();
    }

    @Override
    default void onConfigUpdate() {
      a();
    }

    @Override
    default void onConfigUpdateResult(boolean success) {
      a(success);
    }

    @Override
    default void onRemoteConfigUpdate(JSONObject config) {
      a(config);
    }
  }

  public interface k extends AppLog.SessionHook {
    default void b(long id, String session, JSONObject appLog) {
      onSessionStart(id, session, appLog);
    }

    default void a(long time) {
      onSessionBatchEvent(time);
    }

    default void a(long id, String session, JSONObject appLog) {
      onSessionTerminate(id, session, appLog);
    }

    @Override
    default void onSessionStart(long id, String session, JSONObject appLog) {
      b(id, session, appLog);
    }

    @Override
    default void onSessionBatchEvent(long time) {
      a(time);
    }

    @Override
    default void onSessionTerminate(long id, String session, JSONObject appLog) {
      a(id, session, appLog);
    }
  }
}
