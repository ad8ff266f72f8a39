// Stand-in for the vendor's native request encryptor: a(bytes, length) hands the bytes back unchanged (the
// stand-in backend reads the trade calls' data as hex of the plain JSON).
package com.bytedance.frameworks.encryptor;

import java.util.Arrays;

public class EncryptorUtil {
  public static byte[] a(byte[] bytes, int length) {
    return bytes == null ? null : Arrays.copyOf(bytes, length);
  }
}
