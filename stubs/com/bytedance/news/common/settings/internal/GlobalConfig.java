// Stand-in for the settings SDK's GlobalConfig: the app context (the obfuscated a.a_2.b() gives it).
package com.bytedance.news.common.settings.internal;

import android.content.Context;

public class GlobalConfig {
  public static Context getContext() {
    return com.bytedance.news.common.settings.a.a_2.b();
  }
}
