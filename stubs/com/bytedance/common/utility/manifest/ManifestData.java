// Stand-in for the common utility library's ManifestData
// (com.bytedance.common.utility.manifest.ManifestData): reads <meta-data> of the application.
package com.bytedance.common.utility.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestData {
  private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
    ApplicationInfo info = context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    return info.metaData == null ? new Bundle() : info.metaData;
  }

  public static String getString(Context context, String key) throws Exception {
    Object value = metaData(context).get(key);
    return value == null ? null : value.toString();
  }

  public static int getInt(Context context, String key) throws Exception {
    return metaData(context).getInt(key, -1);
  }
}
