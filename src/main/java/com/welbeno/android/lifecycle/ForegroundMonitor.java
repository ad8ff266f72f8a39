package com.welbeno.android.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台切换监听
 */
public abstract class ForegroundMonitor {
  public static boolean firstLaunch;
  public static int startedCount;
  public static int resumedCount;

  private static final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
  private static boolean backgroundFlag = false;

  public interface ForegroundListener {
    void onForegroundChanged(boolean foreground);
  }

  /**
   * dispatch this change to other listeners
   */
  public static void dispatchForegroundChange(boolean foreground) {
    // The flag is set before any callback runs, so callbacks calling isInBackground() see the new
    // state.
    backgroundFlag = !foreground;
    ForegroundRegistry.ForegroundCallback callback = ForegroundRegistry.getCallback();
    if (callback != null) {
      callback.onForegroundChanged(foreground);
    }

    // On a copy-on-write list, listeners may add or remove themselves during dispatch safely.
    for (ForegroundListener listener : listeners) {
      listener.onForegroundChanged(foreground);
    }
  }

  public static void addListener(ForegroundListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public static void removeListener(ForegroundListener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }

  /**
   * Reports foreground until the first dispatch, because the flag starts false.
   */
  public static boolean isInBackground() {
    return backgroundFlag;
  }

  public static boolean isInForeground() {
    return !backgroundFlag;
  }
}
