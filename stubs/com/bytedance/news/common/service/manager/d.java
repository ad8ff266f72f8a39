// Stand-in for the service-manager SDK's obfuscated facade (com.bytedance.news.common.service.manager.d):
// a(type, impl) registers an implementation of an SDK interface, a(type) gives the registered one,
// or else the one ServiceManager knows.
package com.bytedance.news.common.service.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
  private static final Map<Class<?>, Object> registered = new ConcurrentHashMap<>();

  public static <T> void a(Class<T> type, T impl) {
    if (type != null && impl != null) {
      registered.put(type, impl);
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> T a(Class<T> type) {
    Object impl = registered.get(type);
    if (impl != null) {
      return (T) impl;
    }
    return ServiceManager.getService(type);
  }
}
