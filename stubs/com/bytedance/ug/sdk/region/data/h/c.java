// Stand-in for the region SDK's telephony helper (com.bytedance.ug.sdk.region.data.h.c):
// c(ctx) = the SIM's country code, upper case, or null.
package com.bytedance.ug.sdk.region.data.h;

import android.content.Context;
import android.telephony.TelephonyManager;

public class c {
  public static String c(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String iso = tm == null ? null : tm.getSimCountryIso();
      return iso == null || iso.isEmpty() ? null : iso.toUpperCase(java.util.Locale.ROOT);
    } catch (Exception e) {
      return null;
    }
  }
}
