// Stand-in for the TTNet SDK's TTNetInit (com.bytedance.ttnet.TTNetInit): there is no TTNet stack
// in this host.
package com.bytedance.ttnet;

import android.content.Context;

public class TTNetInit {
  public static void onActivityResume(Context context) {
  }
}
