// Stand-in for the settings SDK's obfuscated InstanceCache (com.bytedance.news.common.settings.a.c):
// a(clazz, creator) gives one shared model instance per class, made by the creator (or the no-arg
// constructor) the first time.
package com.bytedance.news.common.settings.a;

import com.bytedance.news.common.settings.internal.InstanceCache;

public final class c {
  private c() {
  }

  public static <T> T a(Class<T> clazz, d creator) {
    return InstanceCache.obtain(clazz, creator == null ? null : creator::a);
  }
}
