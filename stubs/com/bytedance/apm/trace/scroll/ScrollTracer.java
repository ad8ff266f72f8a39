// Stand-in for the APM SDK's ScrollTracer (com.bytedance.apm.trace.scroll.ScrollTracer): a named
// scroll-performance trace; nothing is measured or reported here, so start/stop do nothing.
package com.bytedance.apm.trace.scroll;

public class ScrollTracer {
  public ScrollTracer(String scene) {
  }

  public void start() {
  }

  public void stop() {
  }
}
