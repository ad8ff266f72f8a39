// Stand-in for the settings SDK's obfuscated GlobalConfig: b() = getContext().
package com.bytedance.news.common.settings.a;

import android.content.Context;

import com.bytedance.news.common.settings.internal.GlobalConfig;

public class a_2 {
  public static Context b() {
    return GlobalConfig.getContext();
  }
}
