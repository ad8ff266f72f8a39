// Stand-in for the JS bridge SDK's URL checker (com.bytedance.sdk.bridge.js.auth.e): the app's
// subclass says whether a page URL is trusted.
package com.bytedance.sdk.bridge.js.auth;

public abstract class e {
  public abstract boolean a(String url);
}
