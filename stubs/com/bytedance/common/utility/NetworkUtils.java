// Stand-in for the common utility library's NetworkUtils (com.bytedance.common.utility.NetworkUtils):
// a(ctx) = on Wi-Fi, b(ctx) = network available, f(ctx) = network type name, read from ConnectivityManager.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
  private static NetworkInfo activeInfo(Context context) {
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return cm == null ? null : cm.getActiveNetworkInfo();
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean a(Context context) {
    NetworkInfo info = activeInfo(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean b(Context context) {
    NetworkInfo info = activeInfo(context);
    return info != null && info.isConnected();
  }

  public static boolean isNetworkAvailable(Context context) {
    return b(context);
  }

  /** The mobile generation: "2g", "3g", "4g" or "5g"; "" when offline. */
  public static String f(Context context) {
    String type = getNetworkTypeDetail(context);
    return "none".equals(type) ? "" : type;
  }

  /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
  public static String getNetworkTypeDetail(Context context) {
    NetworkInfo info = activeInfo(context);
    if (info == null || !info.isConnected()) {
      return "none";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }
    switch (info.getSubtype()) {
      case 20: // NETWORK_TYPE_NR
        return "5g";
      case 13: // NETWORK_TYPE_LTE
        return "4g";
      case 1: case 2: case 4: case 7: case 11: // GPRS, EDGE, CDMA, 1xRTT, IDEN
        return "2g";
      default:
        return "3g";
    }
  }

  public static boolean isWifi(Context context) {
    return a(context);
  }
}
