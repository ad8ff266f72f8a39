// Stand-in for the JS bridge SDK's authenticator (com.bytedance.sdk.bridge.auth.b_2): a(url,
// privilege) says whether a page at url may call a method of that privilege.
package com.bytedance.sdk.bridge.auth;

public interface b_2<T> {
  boolean a(T source, String privilege);
}
