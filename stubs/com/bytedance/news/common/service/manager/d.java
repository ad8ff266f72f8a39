// Stand-in for the service-manager SDK under its obfuscated name (com.bytedance.news.common.service.manager.d):
// a(interface) = ServiceManager.getService(interface).
package com.bytedance.news.common.service.manager;

public final class d {
  private d() {
  }

  public static <T> T a(Class<T> clazz) {
    return ServiceManager.getService(clazz);
  }
}
