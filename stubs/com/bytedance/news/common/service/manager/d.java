// Stand-in for the service-manager SDK's obfuscated entry: a(type) = ServiceManager.getService.
package com.bytedance.news.common.service.manager;

public class d {
  public static <T> T a(Class<T> type) {
    return ServiceManager.getService(type);
  }
}
