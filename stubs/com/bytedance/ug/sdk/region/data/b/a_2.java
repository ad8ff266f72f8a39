// Stand-in for the region SDK's entry (com.bytedance.ug.sdk.region.data.b.a_2): a(config) keeps the
// config; a(ctx, ...) gives the region last reported, or null; a(ctx, callback) asks the region
// host through the app's network dependency and reports the "region" field of its JSON answer.
package com.bytedance.ug.sdk.region.data.b;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

public class a_2 {
  public interface a_3 {
    void a(boolean isSuccess, com.bytedance.ug.sdk.region.data.a.a_2 region);
  }

  private static com.bytedance.ug.sdk.region.data.b.b.a_2 config;
  private static volatile com.bytedance.ug.sdk.region.data.a.a_2 lastRegion;

  public static void a(com.bytedance.ug.sdk.region.data.b.b.a_2 regionConfig) {
    config = regionConfig;
  }

  public static com.bytedance.ug.sdk.region.data.a.a_2 a(Context context, boolean refresh,
      boolean fromCache) {
    return lastRegion;
  }

  public static void a(Context context, a_3 callback) {
    com.bytedance.ug.sdk.region.data.b.b.a_2 c = config;
    if (c == null || c.network == null) {
      callback.a(false, null);
      return;
    }
    Runnable upload = () -> {
      try {
        String response = c.network.a("https://" + c.host + "/region/upload/", new HashMap<>(),
            new HashMap<>(), null, false, true);
        String region = response == null || response.isEmpty() ? null
            : new JSONObject(response).optString("region", null);
        if (region == null) {
          callback.a(false, null);
        } else {
          lastRegion = new com.bytedance.ug.sdk.region.data.a.a_2(region, 1);
          callback.a(true, lastRegion);
        }
      } catch (Exception e) {
        callback.a(false, null);
      }
    };
    if (c.executor != null) {
      c.executor.a(upload);
    } else {
      upload.run();
    }
  }
}
