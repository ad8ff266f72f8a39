// Stand-in for the settings SDK's SettingsData (com.bytedance.news.common.settings.api): the
// settings JSON of one update, and the vid info that came with it.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {
  private final JSONObject settings;
  private final JSONObject vidInfo;

  public SettingsData(JSONObject settings, JSONObject vidInfo) {
    this.settings = settings == null ? new JSONObject() : settings;
    this.vidInfo = vidInfo;
  }

  public JSONObject getSettingsJson() {
    return settings;
  }

  public JSONObject getVidInfo() {
    return vidInfo;
  }

  /** The app settings of this update. */
  public JSONObject getAppSettings() {
    return settings;
  }

  /** The token the server gave this update (none in this host). */
  public String getToken() {
    return "";
  }
}
