// Part of the stand-in for the settings SDK: the Storage of one settings class, a SharedPreferences
// file per storage key (both the readable and the obfuscated Storage).
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.h;

public class SettingsStore implements Storage, h {
  private final SharedPreferences sp;
  private SharedPreferences.Editor editor;

  public SettingsStore(Context context, String storageKey) {
    sp = context.getSharedPreferences("__settings_" + storageKey, Context.MODE_PRIVATE);
  }

  private synchronized SharedPreferences.Editor editor() {
    if (editor == null) {
      editor = sp.edit();
    }
    return editor;
  }

  @Override
  public boolean contains(String key) {
    return sp.contains(key);
  }

  @Override
  public String getString(String key) {
    return sp.getString(key, null);
  }

  @Override
  public void putString(String key, String value) {
    editor().putString(key, value);
  }

  @Override
  public synchronized void apply() {
    if (editor != null) {
      editor.commit();
      editor = null;
    }
  }

  @Override
  public boolean d(String key) {
    return contains(key);
  }

  @Override
  public boolean c(String key) {
    return sp.getBoolean(key, false);
  }

  @Override
  public void a(String key, boolean value) {
    editor().putBoolean(key, value);
  }

  @Override
  public void a() {
    apply();
  }
}
