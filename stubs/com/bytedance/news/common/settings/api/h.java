// Stand-in for the settings SDK's obfuscated Storage: d = contains, c = getBoolean, a(k, v) =
// putBoolean, a() = apply.
package com.bytedance.news.common.settings.api;

public interface h {
  boolean d(String key);

  boolean c(String key);

  void a(String key, boolean value);

  void a();
}
