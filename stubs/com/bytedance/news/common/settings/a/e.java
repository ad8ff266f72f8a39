// Stand-in for the settings SDK's JSON reader: a(json, key) = the key's boolean value.
package com.bytedance.news.common.settings.a;

import org.json.JSONObject;

public class e {
  public static boolean a(JSONObject json, String key) {
    return json.optBoolean(key);
  }
}
