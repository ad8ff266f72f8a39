// Stand-in for the network library's HTTP response exception; a() = the status code.
package com.bytedance.frameworks.baselib.network.http.b;

public class c extends Exception {
  private final int statusCode;

  public c(int statusCode, String message) {
    super(message);
    this.statusCode = statusCode;
  }

  public int a() {
    return statusCode;
  }
}
