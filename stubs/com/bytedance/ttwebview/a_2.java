// Stand-in for the WebView kernel SDK's chrome client (com.bytedance.ttwebview.a_2): a WebChromeClient
// that takes a permission handler (com.bytedance.ttwebview.d.b) and a permission requester
// (com.bytedance.ttwebview.d.b.a_2), asked when a page wants a permission the app must request.
package com.bytedance.ttwebview;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.bytedance.ttwebview.d.b;

public class a_2 extends WebChromeClient {
  private b permissionHandler;
  private b.a_2 permissionRequester;

  public void a(b handler) {
    this.permissionHandler = handler;
  }

  public void a(b.a_2 requester) {
    this.permissionRequester = requester;
  }

  @Override
  public void onPermissionRequest(final PermissionRequest request) {
    if (permissionHandler == null || permissionRequester == null) {
      request.deny();
      return;
    }
    permissionHandler.handle(request, permissionRequester);
  }
}
