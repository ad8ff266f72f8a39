// Stand-in for the common SDK's API-result check (com.ss.android.common.a_2): a(json) is true
// when the server reports success.
package com.ss.android.common;

import org.json.JSONObject;

public class a_2 {
  public static boolean a(JSONObject json) {
    return json != null && ("success".equals(json.optString("message")) || json.optInt("code", -1) == 0);
  }
}
