// Stand-in for the JS bridge SDK's BridgeConfig (com.bytedance.sdk.bridge.b_2) and its builder a_2:
// a(Boolean) = debug, c(boolean) = ignore the name space, a(String) = the JS object's name space,
// a(Context) = the application context, d(boolean) = compatible with the old protocol.
package com.bytedance.sdk.bridge;

import android.content.Context;

public class b_2 {
  public Boolean debug;
  public boolean ignoreNameSpace;
  public String nameSpace;
  public Context context;
  public boolean compatible;

  public static class a_2 {
    private final b_2 config = new b_2();

    public a_2 a(Boolean debug) {
      config.debug = debug;
      return this;
    }

    public a_2 c(boolean ignoreNameSpace) {
      config.ignoreNameSpace = ignoreNameSpace;
      return this;
    }

    public a_2 a(String nameSpace) {
      config.nameSpace = nameSpace;
      return this;
    }

    public a_2 a(Context context) {
      config.context = context;
      return this;
    }

    public a_2 d(boolean compatible) {
      config.compatible = compatible;
      return this;
    }

    public b_2 a() {
      return config;
    }
  }
}
