// Stand-in for the network SDK's Retrofit fork: b.e = TypedByteArray, a body of bytes.
package com.bytedance.retrofit2.b;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class e implements h, g {
  private final byte[] bytes;

  public e(String mimeType, byte[] bytes) {
    this.bytes = bytes == null ? new byte[0] : bytes;
  }

  @Override
  public InputStream g_() {
    return new ByteArrayInputStream(bytes);
  }
}
