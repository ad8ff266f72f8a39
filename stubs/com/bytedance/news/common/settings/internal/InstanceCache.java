// Stand-in for the settings SDK's InstanceCache: one model object per class, made by the settings
// class's creator (or its no-argument constructor).
package com.bytedance.news.common.settings.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {
  private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public static <T> T obtain(Class<T> type, InstanceCreator creator) {
    Object instance = INSTANCES.get(type);
    if (instance == null) {
      instance = creator == null ? null : creator.create(type);
      if (instance == null) {
        try {
          instance = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot make " + type.getName(), e);
        }
      }
      INSTANCES.put(type, instance);
    }
    return (T) instance;
  }
}
