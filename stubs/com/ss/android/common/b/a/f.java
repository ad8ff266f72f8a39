// Stand-in for the common SDK's permissions manager (com.ss.android.common.b.a.f): a() gives the
// shared manager; a(activity, permissions, callback) asks for permissions and tells the callback
// (g) once they are all granted or one is denied; a(activity, permissions, results) is told of the
// results of a request.
package com.ss.android.common.b.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class f {
  private static final f INSTANCE = new f();

  public static f a() {
    return INSTANCE;
  }

  private static final int REQUEST_CODE = 0x5e1f;
  private final Map<String, g> pending = new HashMap<>();

  public void a(Activity activity, String[] permissions, g callback) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        pending.put(Arrays.toString(permissions), callback);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        return;
      }
    }
    callback.a();
  }

  public void a(Activity activity, String[] permissions, int[] grantResults) {
    g callback = pending.remove(Arrays.toString(permissions));
    if (callback == null) {
      return;
    }
    for (int i = 0; i < permissions.length; i++) {
      if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
        callback.a(permissions[i]);
        return;
      }
    }
    callback.a();
  }
}
