// Stand-in for the analytics SDK's obfuscated AppLog facade (com.ss.android.common.applog.a_2):
// l() = device id, j() = user id, a(map) = the device ids, a(url, isApi) = url with the common params; f = init/config
// listener; k = config listener.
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

  /** The user id the analytics SDK reports; none is set in this host. */
  public static String j() {
    return "";
  }

  /** The url with the common query parameters (device id, platform) added. */
  public static String a(String url, boolean isApi) {
    if (url == null || url.isEmpty()) {
      return url;
    }
    android.net.Uri uri = android.net.Uri.parse(url);
    android.net.Uri.Builder builder = uri.buildUpon();
    if (uri.isHierarchical() && uri.getQueryParameter("device_id") == null) {
      builder.appendQueryParameter("device_id", DeviceIds.DEVICE_ID);
    }
    if (uri.isHierarchical() && uri.getQueryParameter("device_platform") == null) {
      builder.appendQueryParameter("device_platform", "android");
    }
    return builder.build().toString();
  }

  public interface f {
    void a(JSONObject json);

    void a(boolean value);

    void a();
  }

  public interface k {
  }
}
