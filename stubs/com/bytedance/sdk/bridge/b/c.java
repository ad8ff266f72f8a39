// Stand-in for the JS bridge SDK's BridgeResult (com.bytedance.sdk.bridge.b.c). The factory c.a:
// a(data) = success with data, a(data, msg) = success with data and a message, a(msg) = error,
// a(msg, data) = error with data, b() = success with no data. The page receives
// {"code": 1|0|-1, "msg": ..., "data": {...}}.
package com.bytedance.sdk.bridge.b;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
  public static final int CODE_SUCCESS = 1;
  public static final int CODE_ERROR = 0;
  public static final int CODE_NO_PRIVILEGE = -1;

  public static final Factory a = new Factory();

  private final int code;
  private final String msg;
  private final JSONObject data;

  public c(int code, String msg, JSONObject data) {
    this.code = code;
    this.msg = msg;
    this.data = data;
  }

  public JSONObject toJSON() {
    JSONObject json = new JSONObject();
    try {
      json.put("code", code);
      json.put("msg", msg == null ? "" : msg);
      json.put("data", data == null ? new JSONObject() : data);
    } catch (JSONException ignored) {
    }
    return json;
  }

  @Override
  public String toString() {
    return toJSON().toString();
  }

  /** The result factory. */
  public static final class Factory {
    public c a(JSONObject data) {
      return new c(CODE_SUCCESS, "success", data);
    }

    public c a(JSONObject data, String msg) {
      return new c(CODE_SUCCESS, msg, data);
    }

    public c a(String msg) {
      return new c(CODE_ERROR, msg, null);
    }

    public c a(String msg, JSONObject data) {
      return new c(CODE_ERROR, msg, data);
    }

    public c b() {
      return new c(CODE_SUCCESS, "success", null);
    }

    public c noPrivilege(String method) {
      return new c(CODE_NO_PRIVILEGE, "no privilege for " + method, null);
    }
  }
}
