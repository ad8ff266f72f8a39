/*
 * Holds the static ForegroundCallback that ForegroundMonitor.dispatchForegroundChange reads
 * through getCallback, along with empty marker interfaces.
 */
package com.welbeno.android.lifecycle;

public abstract class ForegroundRegistry {
  private static ForegroundCallback callback;
  private static HandlerMarker sessionTracker;
  private static ConfigMarker lifecycleTracker;
  private static ViewStateMarker marker;
  private static TrackerMarker reporter;

  /**
   * Returns null until a callback is stored; callers must check for that, as
   * dispatchForegroundChange does.
   */
  public static ForegroundCallback getCallback() {
    return callback;
  }

  public interface ForegroundCallback {
    void onForegroundChanged(boolean inBackground);
  }

  /**
   * The marker interfaces declare no methods.
   */
  public interface ViewStateMarker {}

  public interface HandlerMarker {}

  public interface ConfigMarker {}

  public interface TrackerMarker {}
}
