package com.welbeno.android.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台切换监听
 */
public abstract class ForegroundMonitor {
  public static boolean firstLaunch;
  public static int createdCount;
  public static int startedCount;

  private static final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
  private static boolean foregroundFlag = false;

  public interface ForegroundListener {
    void onForegroundChanged(boolean background);
  }

  /**
   * dispatch this change to other listeners
   */
  public static void dispatchForegroundChange(boolean background) {
    // The flag is set before any callback runs, so callbacks calling isInForeground() see the new
    // state.
    foregroundFlag = !background;
    ForegroundRegistry.ForegroundCallback callback = ForegroundRegistry.getCallback();
    if (callback != null) {
      callback.onForegroundChanged(background);
    }

    // On a copy-on-write list, listeners may add or remove themselves during dispatch safely.
    for (ForegroundListener listener : listeners) {
      listener.onForegroundChanged(background);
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
   * Reports background until the first dispatch, because the flag starts false.
   */
  public static boolean isInForeground() {
    return foregroundFlag;
  }

  public static boolean isInBackground() {
    return !foregroundFlag;
  }
}
