// Stand-in for the network SDK's Retrofit fork: Header under its readable name (b is the same header).
package com.bytedance.retrofit2.client;

public class Header extends b {
  public Header(String name, String value) {
    super(name, value);
  }
}
