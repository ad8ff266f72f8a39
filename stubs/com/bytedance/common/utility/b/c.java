// Stand-in for the common utility library's obfuscated pool class (com.bytedance.common.utility.b.c):
// a ThreadPool.
package com.bytedance.common.utility.b;

import com.bytedance.common.utility.concurrent.ThreadPool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class c extends ThreadPool {
  public c(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
      BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }
}
