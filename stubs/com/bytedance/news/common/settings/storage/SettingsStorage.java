// Stand-in for the settings SDK's SettingsStorage
// (com.bytedance.news.common.settings.storage.SettingsStorage): the last fetched settings JSON and
// context infos, kept in SharedPreferences so they survive restarts.
package com.bytedance.news.common.settings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.e;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStorage {
  private static volatile SettingsStorage instance;
  private final SharedPreferences sp;

  private SettingsStorage(Context context) {
    sp = context.getApplicationContext().getSharedPreferences("__settings_storage", Context.MODE_PRIVATE);
  }

  public static SettingsStorage getInstance(Context context) {
    if (instance == null) {
      synchronized (SettingsStorage.class) {
        if (instance == null) {
          instance = new SettingsStorage(context);
        }
      }
    }
    return instance;
  }

  /** The stored settings under the key ("" for the app settings), or null before any fetch. */
  public e getSettings(String key) {
    String json = sp.getString("settings_" + key, null);
    if (json == null) {
      return null;
    }
    try {
      return new e(new JSONObject(json), null);
    } catch (JSONException ex) {
      return null;
    }
  }

  public void saveSettings(SettingsData settings) {
    sp.edit().putString("settings_", settings.getSettingsJson().toString()).apply();
  }

  public String getCtxInfos() {
    return sp.getString("ctx_infos", "");
  }

  public void saveCtxInfos(String ctxInfos) {
    sp.edit().putString("ctx_infos", ctxInfos == null ? "" : ctxInfos).apply();
  }
}
