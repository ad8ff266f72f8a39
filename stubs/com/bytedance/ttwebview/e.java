// Stand-in for the WebView kernel SDK's WebView placeholder (com.bytedance.ttwebview.e): a layout
// that holds the WebView the provider (com.bytedance.ttwebview.f) gives; getWebView() makes it on
// first use.
package com.bytedance.ttwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class e extends FrameLayout {
  private WebView webView;

  public e(Context context) {
    super(context);
  }

  public e(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public e(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public WebView getWebView() {
    if (webView == null) {
      webView = f.a().acquire(getContext());
      if (webView.getParent() instanceof ViewGroup) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }
      addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    return webView;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (webView != null) {
      f.a().release(webView);
    }
  }
}
