// Stand-in for the settings SDK's obfuscated InstanceCache (com.bytedance.news.common.settings.a.c):
// a(clazz, creator) gives one shared model instance per class, made by the creator (or the no-arg
// constructor) the first time.
package com.bytedance.news.common.settings.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c {
  private static final Map<Class<?>, Object> cache = new ConcurrentHashMap<>();

  private c() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T a(Class<T> clazz, d creator) {
    Object instance = cache.get(clazz);
    if (instance == null) {
      instance = creator == null ? null : creator.a(clazz);
      if (instance == null) {
        try {
          instance = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
          throw new IllegalStateException(ex);
        }
      }
      cache.put(clazz, instance);
    }
    return (T) instance;
  }
}
