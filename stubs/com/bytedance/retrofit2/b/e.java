// Stand-in for the network SDK's Retrofit fork: b.e = TypedByteArray, a body of bytes.
package com.bytedance.retrofit2.b;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class e implements h, g {
  private final String mimeType;
  private final byte[] bytes;

  public e(String mimeType, byte[] bytes) {
    this.mimeType = mimeType;
    this.bytes = bytes == null ? new byte[0] : bytes;
  }

  @Override
  public String mimeType() {
    return mimeType;
  }

  @Override
  public byte[] bytes() {
    return bytes;
  }

  @Override
  public InputStream g_() {
    return new ByteArrayInputStream(bytes);
  }
}
