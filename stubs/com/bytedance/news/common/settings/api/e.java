// Stand-in for the settings SDK's obfuscated SettingsData (com.bytedance.news.common.settings.api.e):
// a() = the settings JSON, c() = a token naming this settings data.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class e extends SettingsData {
  public e(JSONObject settings, JSONObject vidInfo) {
    super(settings, vidInfo);
  }

  public JSONObject a() {
    return getSettingsJson();
  }

  public String c() {
    return Integer.toHexString(getSettingsJson().toString().hashCode());
  }
}
