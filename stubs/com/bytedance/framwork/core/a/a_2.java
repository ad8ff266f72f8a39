// Stand-in for the monitoring SDK's event reporter (com.bytedance.framwork.core.a.a_2): no
// monitoring host here; a(service, json) drops the event.
package com.bytedance.framwork.core.a;

import org.json.JSONObject;

public class a_2 {
  public static void a(String serviceName, JSONObject json) {
  }
}
