// Stand-in for the common utility library's NetworkClient under its readable name: get(url) = the
// response text (the same client as i).
package com.bytedance.common.utility;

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
      return i.text(conn);
    } finally {
      conn.disconnect();
    }
  }
}
