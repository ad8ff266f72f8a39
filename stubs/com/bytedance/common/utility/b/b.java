// Stand-in for the common utility library's executors holder: a(executor) installs the app's shared
// executor; a(), b() and e() give it (a cached pool until one is installed); c() gives a scheduled executor.
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class b {
  private static volatile ExecutorService executor;
  private static ExecutorService fallback;
  private static ScheduledExecutorService scheduled;

  public static void a(ExecutorService service) {
    executor = service;
  }

  public static ExecutorService a() {
    return current();
  }

  public static synchronized ScheduledExecutorService c() {
    if (scheduled == null) {
      scheduled = Executors.newScheduledThreadPool(1);
    }
    return scheduled;
  }

  public static ExecutorService b() {
    return current();
  }

  public static ExecutorService e() {
    return current();
  }

  private static synchronized ExecutorService current() {
    if (executor != null) {
      return executor;
    }
    if (fallback == null) {
      fallback = Executors.newCachedThreadPool();
    }
    return fallback;
  }
}
