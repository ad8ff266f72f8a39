// Stand-in for the common SDK's event reporter (to the vendor's analytics; nothing here).
package com.ss.android.common.event;

import org.json.JSONObject;

public class EventReporter {
  public static void report(String event, JSONObject params) {
  }
}
