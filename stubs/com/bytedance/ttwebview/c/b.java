// Stand-in for the WebView kernel SDK's WebView factory (com.bytedance.ttwebview.c.b): b(context)
// makes a WebView for the pool.
package com.bytedance.ttwebview.c;

import android.content.Context;
import android.webkit.WebView;

public interface b {
  WebView b(Context context);
}
