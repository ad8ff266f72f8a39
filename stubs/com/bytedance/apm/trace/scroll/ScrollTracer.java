// Stand-in for the APM SDK's ScrollTracer (com.bytedance.apm.trace.scroll.ScrollTracer): a named
// scroll-performance trace; start/stop only mark the span here, nothing is reported.
package com.bytedance.apm.trace.scroll;

public class ScrollTracer {
  private final String scene;
  private long startMillis = -1L;

  public ScrollTracer(String scene) {
    this.scene = scene;
  }

  public void start() {
    startMillis = System.currentTimeMillis();
  }

  public void stop() {
    startMillis = -1L;
  }
}
