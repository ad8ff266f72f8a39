// Stand-in for the network SDK's Retrofit fork: b_2 = Call (execute, enqueue).
package com.bytedance.retrofit2;

public interface b_2<T> {
  v<T> execute() throws Exception;

  /** Runs the call on a worker thread and tells the callback on the main thread. */
  default void enqueue(final e<T> callback) {
    final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    new Thread(() -> {
      try {
        final v<T> response = execute();
        main.post(() -> callback.a(this, response));
      } catch (final Exception ex) {
        main.post(() -> callback.a(this, ex));
      }
    }, "retrofit-call").start();
  }
}
