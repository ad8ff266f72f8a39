// Stand-in for the common utility library's NetworkClient under its readable name: get(url) = the
// response text (the same client as i).
package com.bytedance.common.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkClient {
  private static final NetworkClient INSTANCE = new NetworkClient();

  public static NetworkClient getInstance() {
    return INSTANCE;
  }

  public String get(String url) throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      conn.setConnectTimeout(10_000);
      conn.setReadTimeout(10_000);
      try (InputStream in = conn.getInputStream()) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int len;
        while ((len = in.read(chunk)) != -1) {
          buf.write(chunk, 0, len);
        }
        return buf.toString("UTF-8");
      }
    } finally {
      conn.disconnect();
    }
  }
}
