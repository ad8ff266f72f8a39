// Stand-in for the region SDK's network dependency (com.bytedance.ug.sdk.region.data.depend.c):
// a POST that returns the response text.
package com.bytedance.ug.sdk.region.data.depend;

import java.util.Map;

public interface c {
  String a(String url, Map<String, String> queryMap, Map<String, String> headers, byte[] body,
      boolean enableBodyGzip, boolean forcePost);
}
