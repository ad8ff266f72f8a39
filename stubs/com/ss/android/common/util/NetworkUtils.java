// Stand-in for the common SDK's NetworkUtils (com.ss.android.common.util.NetworkUtils):
// executeGet(maxLength, url) reads the URL and returns the body, or null when it does not answer 200.
package com.ss.android.common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
  public static String executeGet(int maxLength, String url) throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      conn.setConnectTimeout(10_000);
      conn.setReadTimeout(10_000);
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      try (InputStream in = conn.getInputStream()) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int len;
        while ((len = in.read(chunk)) != -1 && (maxLength <= 0 || buf.size() < maxLength)) {
          buf.write(chunk, 0, len);
        }
        return buf.toString("UTF-8");
      }
    } finally {
      conn.disconnect();
    }
  }
}
