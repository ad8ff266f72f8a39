// Stand-in for the WebView kernel SDK's WebView lifecycle callback (com.bytedance.ttwebview.c.a_2):
// a = taken from the pool, b = to be configured (once, when made), c = released, d = recycled.
package com.bytedance.ttwebview.c;

import android.webkit.WebView;

public interface a_2 {
  void a(WebView webView);

  void b(WebView webView);

  void c(WebView webView);

  void d(WebView webView);
}
