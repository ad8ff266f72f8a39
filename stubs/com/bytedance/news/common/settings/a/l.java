// Stand-in for the settings SDK's local store factory (com.bytedance.news.common.settings.a.l):
// a(ctx) gives the store of that context, SettingsStorage here.
package com.bytedance.news.common.settings.a;

import android.content.Context;

public class l {
  private final Context context;

  private l(Context context) {
    this.context = context;
  }

  public static l a(Context context) {
    return new l(context);
  }
}
