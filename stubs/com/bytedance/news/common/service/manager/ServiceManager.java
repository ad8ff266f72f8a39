// Stand-in for the service-manager SDK (com.bytedance.news.common.service.manager.ServiceManager):
// getService(interface) gives the app's implementation of an SDK interface. The SDK's annotation
// step registered them at build time; here the same table is the IMPLEMENTATIONS list, loaded by
// name. An implementation is a Kotlin object (INSTANCE), has getInstance(), or a no-arg constructor.
package com.bytedance.news.common.service.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
  private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

  static {
    IMPLEMENTATIONS.put("com.bytedance.news.common.settings.SettingsConfigProvider",
        "com.welbeno.android.common.settings.init.SettingsConfigProviderImpl");
  }

  private static final Map<Class<?>, Object> cache = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public static <T> T getService(Class<T> clazz) {
    Object service = cache.get(clazz);
    if (service != null) {
      return (T) service;
    }
    String implName = IMPLEMENTATIONS.get(clazz.getName());
    if (implName == null) {
      return null;
    }
    try {
      Class<?> impl = Class.forName(implName);
      try {
        service = impl.getField("INSTANCE").get(null);
      } catch (NoSuchFieldException e) {
        try {
          service = impl.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e2) {
          service = impl.getDeclaredConstructor().newInstance();
        }
      }
    } catch (ReflectiveOperationException e) {
      return null;
    }
    cache.put(clazz, service);
    return (T) service;
  }
}
