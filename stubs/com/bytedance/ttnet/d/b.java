// Stand-in for the TTNet SDK's request exception (com.bytedance.ttnet.d.b).
package com.bytedance.ttnet.d;

public class b extends Exception {
  public b(String message) {
    super(message);
  }
}
