// Stand-in for the image statistics SDK's entry (com.optimize.statistics.c): a(app) starts it,
// a(listener) sets the listener that d reports load results to.
package com.optimize.statistics;

import android.app.Application;

public class c {
  static volatile h listener;

  public static void a(Application application) {
  }

  public static void a(h statsListener) {
    listener = statsListener;
  }
}
