// Stand-in for the settings SDK's obfuscated GlobalConfig (com.bytedance.news.common.settings.a.a_2):
// b() = the application context (the running Application).
package com.bytedance.news.common.settings.a;

import android.content.Context;

public final class a_2 {
  private a_2() {
  }

  public static Context b() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException ex) {
      return null;
    }
  }
}
