// Stand-in for the verification SDK's event hook.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface EventClient {
    void onEvent(String event, JSONObject params);
}
