// Stand-in for the WebView kernel SDK's WebView (com.bytedance.ttwebview.b_2): a plain WebView whose
// b() hook, run once when it is made, sets up its settings; subclasses extend b().
package com.bytedance.ttwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class b_2 extends WebView {
  public b_2(Context context) {
    super(context);
    b();
  }

  public b_2(Context context, AttributeSet attrs) {
    super(context, attrs);
    b();
  }

  /** Sets up the settings: JavaScript and DOM storage on. */
  protected void b() {
    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
  }
}
