/*
 * Carries the settings for one thread pool as a plain value object. Callers get a builder from
 * newBuilder with a ThreadType, set a name and pool size, and call build, which copies every
 * builder field into a new config. The builder fills in the other settings itself. Unless the
 * config's public fields are changed afterwards, a config has an unbounded linked queue,
 * abort-on-reject handling, a keep-alive of -1 and no thread factory.
 */
package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池配置类
 */

public class ThreadPoolConfig {

  // Statics
  // ////////////////////////////////////////////////////////////////////
  public static ThreadPoolConfigBuilder newBuilder(ThreadType type) {
    return new ThreadPoolConfigBuilder(type);
  }

  // Instance
  // ///////////////////////////////////////////////////////////////
  public ThreadType type;
  public String name;
  public int poolSize;
  public BlockingQueue<Runnable> workQueue;
  public RejectedExecutionHandler rejectedHandler;
  public long keepAliveTime;
  public ThreadFactory threadFactory;

  private ThreadPoolConfig(ThreadPoolConfigBuilder builder) {
    type = builder.type;
    name = builder.name;
    poolSize = builder.poolSize;
    workQueue = builder.workQueue;
    rejectedHandler = builder.rejectedHandler;
    keepAliveTime = builder.keepAliveTime;
    threadFactory = builder.threadFactory;
  }

  // Inner Classes
  // ///////////////////////////////////////////////////////////////////
  public final static class ThreadPoolConfigBuilder {

    private ThreadType type;
    private String name;
    private int poolSize = 1;
    private BlockingQueue<Runnable> workQueue;
    private RejectedExecutionHandler rejectedHandler;
    private long keepAliveTime;
    private ThreadFactory threadFactory;

    private ThreadPoolConfigBuilder(ThreadType type) {
      // Each builder makes its own queue, but build copies only the reference, so two configs
      // built from the same builder share one queue.
      this.workQueue = new LinkedBlockingQueue<Runnable>();
      this.rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
      this.keepAliveTime = -1;
      this.type = type;
    }

    public ThreadPoolConfigBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public ThreadPoolConfigBuilder setPoolSize(int poolSize) {
      this.poolSize = poolSize;
      return this;
    }

    public ThreadPoolConfig build() {
      return new ThreadPoolConfig(this);
    }
  }
}
