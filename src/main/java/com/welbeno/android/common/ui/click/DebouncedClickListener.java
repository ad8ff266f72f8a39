/*
 * Passes a click to onSafeClick only while clicks are enabled, then disables them until a
 * main-looper reset runs after delayMillis (500 ms by default).
 */
package com.welbeno.android.common.ui.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

@Deprecated
public abstract class DebouncedClickListener implements View.OnClickListener {
  /**
   * Static, so one accepted click blocks every instance of this listener, not only the clicked
   * one, until the reset fires.
   */
  private static boolean clickEnabled = true;
  private long delayMillis;
  private static final Runnable resetRunnable = () -> clickEnabled = true;

  public DebouncedClickListener() {
    this(500L);
  }

  public DebouncedClickListener(long delayMillis) {
    this.delayMillis = delayMillis;
  }

  @Override
  public final void onClick(View v) {
    if (clickEnabled) {
      clickEnabled = false;
      new Handler(Looper.getMainLooper()).postDelayed(resetRunnable, delayMillis);
      onSafeClick(v);
    }
  }

  public abstract void onSafeClick(View v);
}
