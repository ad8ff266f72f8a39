// Stands in for the vendor utility's named thread factory (com.bytedance.common.utility.b.a, a
// DefaultThreadFactory-like class): threads named "<prefix>-<n>", not daemon, normal priority.
package com.bytedance.common.utility.b;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class a_2 implements ThreadFactory {
  private final String prefix;
  private final AtomicInteger count = new AtomicInteger(1);

  public a_2(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread t = new Thread(r, prefix + "-" + count.getAndIncrement());
    t.setDaemon(false);
    t.setPriority(Thread.NORM_PRIORITY);
    return t;
  }
}
