// Stand-in for the common utility library's background task: start() runs it on a new thread.
package com.bytedance.common.utility.thread;

public abstract class BackgroundTask implements Runnable {
  public void start() {
    Thread thread = new Thread(this, "BackgroundTask");
    thread.setDaemon(true);
    thread.start();
  }
}
