// Stand-in for the analytics SDK's event verifier (sends events to the vendor's verify service in
// debug builds); the settings are kept, nothing is sent.
package com.ss.android.common.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public class EventsSender {
  private static final EventsSender INSTANCE = new EventsSender();
  private Context context;
  private String verifyUrl;
  private String appId;
  private boolean verifyEnabled;

  public static EventsSender inst() {
    return INSTANCE;
  }

  public void setApplicationContext(Context context) {
    this.context = context;
  }

  public void setVerifyUrl(String url) {
    verifyUrl = url;
  }

  public void setVerifyEnable(boolean enabled) {
    verifyEnabled = enabled;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setTestVerifyDemandItem(String id, String name, List paramKeys, List validEvents, boolean filterSwitch, String filterUser) {
  }

  public void verify(String event, JSONObject params) {
  }
}
