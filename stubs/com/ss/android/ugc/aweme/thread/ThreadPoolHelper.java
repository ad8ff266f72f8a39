// Stand-in for the thread SDK's ThreadPoolHelper (com.ss.android.ugc.aweme.thread.ThreadPoolHelper):
// one shared cached pool for IO work.
package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelper {
  private static final ExecutorService IO = Executors.newCachedThreadPool();

  public static ExecutorService getIOExecutor() {
    return IO;
  }
}
