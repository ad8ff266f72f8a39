// Stand-in for the analytics SDK's obfuscated AppLog facade (com.ss.android.common.applog.a_2):
// l() = device id; f = init/config listener; k = config listener.
package com.ss.android.common.applog;

import org.json.JSONObject;

public class a_2 {
  public static String l() {
    return DeviceIds.DEVICE_ID;
  }

  public interface f {
    void a(JSONObject json);

    void a(boolean value);

    void a();
  }

  public interface k {
  }
}
