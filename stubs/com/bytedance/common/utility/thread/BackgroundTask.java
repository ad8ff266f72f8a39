// Stand-in for the common utility library's background task: run() starts on a new thread when the
// task is made.
package com.bytedance.common.utility.thread;

public abstract class BackgroundTask implements Runnable {
  public BackgroundTask() {
    Thread thread = new Thread(this, "BackgroundTask");
    thread.setDaemon(true);
    thread.start();
  }
}
