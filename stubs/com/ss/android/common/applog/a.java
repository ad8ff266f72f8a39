// Stand-in for the analytics SDK's v1 event call (category, tag, label, values); no analytics host.
package com.ss.android.common.applog;

import android.content.Context;

import org.json.JSONObject;

public class a {
  public static void a(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
  }
}
