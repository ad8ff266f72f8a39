// Stand-in for the WebView kernel SDK's permission handler (com.bytedance.ttwebview.d.b): it turns a
// page's resource request into Android permissions, asks the requester (a_2) for them and grants or
// denies the page's request.
package com.bytedance.ttwebview.d;

import android.content.Intent;
import android.webkit.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class b {

  /** The app's side: asks for Android permissions, or starts an activity for a result. */
  public abstract static class a_2 {
    public abstract void a(String[] permissions, Runnable onGranted, Runnable onDenied);

    public abstract void a(Intent intent, int requestCode);
  }

  public void handle(final PermissionRequest request, a_2 requester) {
    List<String> permissions = new ArrayList<>();
    for (String resource : request.getResources()) {
      if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
        permissions.add("android.permission.CAMERA");
      } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
        permissions.add("android.permission.RECORD_AUDIO");
      }
    }
    if (permissions.isEmpty()) {
      request.deny();
      return;
    }
    requester.a(permissions.toArray(new String[0]), () -> request.grant(request.getResources()),
        request::deny);
  }
}
