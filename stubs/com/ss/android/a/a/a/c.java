// Stand-in for the device-register SDK's header value (a = key, b = value).
package com.ss.android.a.a.a;

public class c {
  private final String key;
  private final String value;

  public c(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String a() {
    return key;
  }

  public String b() {
    return value;
  }
}
