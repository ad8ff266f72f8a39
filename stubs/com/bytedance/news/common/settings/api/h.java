// Stand-in for the settings SDK's obfuscated Storage (com.bytedance.news.common.settings.api.h): the
// per-interface key/value store a "$$Impl" settings class reads: d(key) = contains, a(key) = get,
// a(key, value) = put, c(key) / a(key, bool) = get / put a boolean, a() = commit. SpStorage keeps it in SharedPreferences, and is also the
// Storage that settings classes naming that interface get.
package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

public interface h {
  boolean d(String key);

  String a(String key);

  void a(String key, String value);

  boolean c(String key);

  void a(String key, boolean value);

  void a();

  final class SpStorage implements h, Storage {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SpStorage(Context context, String name) {
      sp = context.getSharedPreferences("__settings_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean d(String key) {
      return sp.contains(key);
    }

    @Override
    public String a(String key) {
      return sp.getString(key, null);
    }

    @Override
    public synchronized void a(String key, String value) {
      if (editor == null) {
        editor = sp.edit();
      }
      editor.putString(key, value);
    }

    @Override
    public boolean c(String key) {
      return Boolean.parseBoolean(a(key));
    }

    @Override
    public void a(String key, boolean value) {
      a(key, String.valueOf(value));
    }

    @Override
    public synchronized void a() {
      if (editor != null) {
        editor.apply();
        editor = null;
      }
    }

    // The same store under the de-obfuscated Storage names some settings classes use.
    @Override
    public boolean contains(String key) {
      return d(key);
    }

    @Override
    public String getString(String key) {
      return a(key);
    }

    @Override
    public void putString(String key, String value) {
      a(key, value);
    }

    @Override
    public void apply() {
      a();
    }
  }
}
