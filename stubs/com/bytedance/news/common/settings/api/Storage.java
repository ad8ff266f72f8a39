// Stand-in for the settings SDK's Storage: the stored values of one settings class.
package com.bytedance.news.common.settings.api;

public interface Storage {
  boolean contains(String key);

  String getString(String key);

  void putString(String key, String value);

  void apply();
}
