// Stand-in for the TTNet image fetcher's retry settings (com.facebook.net.h): a() gives the shared
// settings; a(firstTimeouts, secondTimeouts) and a(enabled) are kept, nothing reads them here.
package com.facebook.net;

import java.util.List;

public class h {
  private static final h INSTANCE = new h();
  private List<Integer> firstTimeouts;
  private List<Integer> secondTimeouts;
  private boolean enabled;

  public static h a() {
    return INSTANCE;
  }

  public void a(List<Integer> first, List<Integer> second) {
    firstTimeouts = first;
    secondTimeouts = second;
  }

  public void a(boolean enabled) {
    this.enabled = enabled;
  }
}
