// Stand-in for the image statistics SDK's listener (com.optimize.statistics.h): a load result
// with its details, and a network trace.
package com.optimize.statistics;

import org.json.JSONObject;

public interface h {
  void a(boolean success, String uri, JSONObject json);

  void a(long timeStamp, long sequenceId, String traceId, com.bytedance.ttnet.d.b exception,
      Throwable e, JSONObject extra);
}
