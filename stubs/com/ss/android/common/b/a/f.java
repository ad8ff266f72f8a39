// Stand-in for the common SDK's permissions manager (com.ss.android.common.b.a.f): a() gives the
// shared manager; a(activity, permissions, results) is told of permission results (nothing waits
// on them in this host).
package com.ss.android.common.b.a;

import android.app.Activity;

public class f {
  private static final f INSTANCE = new f();

  public static f a() {
    return INSTANCE;
  }

  public void a(Activity activity, String[] permissions, int[] grantResults) {
  }
}
