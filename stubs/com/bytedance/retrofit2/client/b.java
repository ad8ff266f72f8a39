// Stand-in for the network SDK's Retrofit fork: client.b = Header (name, value).
package com.bytedance.retrofit2.client;

public class b {
  private final String name;
  private final String value;

  public b(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
