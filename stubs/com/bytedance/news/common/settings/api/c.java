// Stand-in for the settings SDK's fetch result (com.bytedance.news.common.settings.api.c):
// a = success, b = the settings, c = vid info, d = context infos.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class c {
  public boolean a;
  public e b;
  public JSONObject c;
  public String d;
}
