// Stand-in for the settings SDK's obfuscated SettingsData (com.bytedance.news.common.settings.api.e):
// a() = the settings JSON, c() = the token.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class e extends SettingsData {
  public e(JSONObject settings, JSONObject vidInfo) {
    super(settings, vidInfo);
  }

  public JSONObject a() {
    return getSettingsJson();
  }

  /** The token (getToken). */
  public String c() {
    return getToken();
  }
}
