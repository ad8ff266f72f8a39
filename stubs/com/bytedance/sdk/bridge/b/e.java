// Stand-in for the JS bridge SDK's bridge-call context (com.bytedance.sdk.bridge.b.e): d() = the
// page's activity, a() = the page's WebView, a(result) = answer the call.
package com.bytedance.sdk.bridge.b;

import android.app.Activity;
import android.webkit.WebView;

public interface e {
  Activity d();

  WebView a();

  void a(c result);
}
