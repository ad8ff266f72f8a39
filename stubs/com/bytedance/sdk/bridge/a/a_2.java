// Stand-in for the JS bridge SDK's base app module (com.bytedance.sdk.bridge.a.a_2): the app's
// module subclasses it and supplies the login, alert and toast hooks.
package com.bytedance.sdk.bridge.a;

import com.bytedance.sdk.bridge.b.c;
import com.bytedance.sdk.bridge.b.e;

import org.json.JSONObject;

public abstract class a_2 {
  public abstract void login(e context);

  public abstract c checkLoginSatusSync(e context);

  public abstract void alert(e context, String title, String message, String confirmText,
      String cancelText, JSONObject extra);

  public abstract void toast(e context, String text, String icon, JSONObject extra);
}
