// Stand-in for the common utility library's obfuscated ManifestData
// (com.bytedance.common.utility.a.a_2): a(ctx, key) = string meta-data, b(ctx, key) = int meta-data.
package com.bytedance.common.utility.a;

import android.content.Context;

import com.bytedance.common.utility.manifest.ManifestData;

public class a_2 {
  public static String a(Context context, String key) throws Exception {
    return ManifestData.getString(context, key);
  }

  public static int b(Context context, String key) throws Exception {
    return ManifestData.getInt(context, key);
  }
}
