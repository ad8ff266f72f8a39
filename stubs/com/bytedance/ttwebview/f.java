// Stand-in for the WebView kernel SDK's WebView provider (com.bytedance.ttwebview.f): f.a(context)
// sets it up, f.a() gives it; a(callback) and a(factory) install the app's lifecycle callback and
// factory, a(n) the pool size, c() the start. acquire(context) gives a WebView made by the factory
// (a plain kernel WebView without one), configured and announced to the callback.
package com.bytedance.ttwebview;

import android.content.Context;
import android.webkit.WebView;

public class f {
  private static final f INSTANCE = new f();

  private Context context;
  private com.bytedance.ttwebview.c.a_2 callback;
  private com.bytedance.ttwebview.c.b factory;
  private int poolSize;
  private boolean started;

  public static f a(Context context) {
    if (context != null) {
      INSTANCE.context = context.getApplicationContext();
    }
    return INSTANCE;
  }

  public static f a() {
    return INSTANCE;
  }

  public void a(com.bytedance.ttwebview.c.a_2 callback) {
    this.callback = callback;
  }

  public void a(com.bytedance.ttwebview.c.b factory) {
    this.factory = factory;
  }

  public void a(int poolSize) {
    this.poolSize = poolSize;
  }

  public void c() {
    started = true;
  }

  /** A WebView for a page shown in the context (an activity). */
  public WebView acquire(Context context) {
    WebView webView = factory != null ? factory.b(context) : null;
    if (webView == null) {
      webView = new b_2(context);
    }
    if (callback != null) {
      callback.b(webView);
      callback.a(webView);
    }
    return webView;
  }

  /** Gives a WebView back when its page goes away. */
  public void release(WebView webView) {
    if (callback != null && webView != null) {
      callback.c(webView);
    }
  }
}
