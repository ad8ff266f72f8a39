/*
 * Creates executors from a ThreadPoolConfig through one process-wide instance. newExecutor hands
 * the config to the ExecutorFactory. When ThreadSettings has recording on, it also registers the
 * result with the recorder under the config's type, along with the cacheable flag.
 */
package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.ExecutorService;

/**
 * 线程池提供者，工厂模式
 */

class ThreadPoolProvider {

  // Statics
  // ///////////////////////////////////////////////////////////////////////
  static ThreadPoolProvider getInstance() {

    return SingletonHolder.INSTANCE;
  }

  // Static Instance
  // /////////////////////////////////////////////////////////////
  private static class SingletonHolder {

    private static final ThreadPoolProvider INSTANCE = new ThreadPoolProvider();
  }

  // Instance
  // ////////////////////////////////////////////////////////////////
  private ThreadPoolRecorder recorder;
  private ExecutorFactory executorFactory;

  private ThreadPoolProvider() {
    recorder = new ThreadPoolRecorder();
    executorFactory = new DefaultExecutorFactory();
  }

  ExecutorService newExecutor(ThreadPoolConfig config, boolean cacheable) {
    ExecutorService executorService = executorFactory.create(config);

    if (ThreadSettings.getInstance().isRecordEnabled()) {
      recorder.record(config.type, executorService, cacheable);
    }

    return executorService;
  }

  public static interface ExecutorFactory {

    ExecutorService create(ThreadPoolConfig config);
  }
}
