// Stand-in for the TTNet SDK's TTNetInit (com.bytedance.ttnet.TTNetInit): there is no TTNet stack
// in this host; the app's depend, hooks and config callback are kept.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.e_2;

public class TTNetInit {
  public static void onActivityResume(Context context) {
  }

  private static d_2 depend;

  public static void setTTNetDepend(d_2 ttnetDepend) {
    depend = ttnetDepend;
  }

  public static void tryInitTTNet(Context context, Application application, Object apiHook, Object monitorHook,
      e_2.f configCallback, boolean mainProcess) {
  }

  public static void preInitCronetKernel() {
  }
}
