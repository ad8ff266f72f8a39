// Stand-in for the settings SDK's local context store (com.bytedance.news.common.settings.api.a.a_2):
// a(ctx).a() = the context infos the server sent with the last settings, "" before any.
package com.bytedance.news.common.settings.api.a;

import android.content.Context;

import com.bytedance.news.common.settings.storage.SettingsStorage;

public class a_2 {
  private final Context context;

  private a_2(Context context) {
    this.context = context;
  }

  public static a_2 a(Context context) {
    return new a_2(context);
  }

  public String a() {
    return SettingsStorage.getInstance(context).getCtxInfos();
  }
}
