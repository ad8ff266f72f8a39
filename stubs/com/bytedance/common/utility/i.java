// Stand-in for the common utility library's NetworkClient (com.bytedance.common.utility.i):
// a() gives the shared client; a(url, body, gzip, contentType, addCommonParams) POSTs the body and
// returns the response text, or null when the server does not answer 200; a(client) installs the
// app's client; b(url, body, headers, options) POSTs and returns the response bytes.
// When the system property "rpc.baseUrl" is set (the stand-in backend's address, the setting the
// RPC client stand-in reads), every request goes there, with the URL's path and query.
package com.bytedance.common.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class i {
  private static volatile i INSTANCE = new i();

  public static i a() {
    return INSTANCE;
  }

  public static void a(i client) {
    if (client != null) {
      INSTANCE = client;
    }
  }

  /** Request options: a = add the common parameters. */
  public static class a_2 {
    public boolean a;
  }

  public byte[] b(String url, byte[] content, java.util.Map<String, String> headers, a_2 options) throws b_2 {
    try {
      String contentType = headers == null ? null : headers.get("Content-Type");
      String text = a(url, content, false, contentType, options != null && options.a);
      if (text == null) {
        throw new b_2(0, "no answer from " + url);
      }
      return text.getBytes("UTF-8");
    } catch (b_2 e) {
      throw e;
    } catch (Exception e) {
      throw new b_2(0, e.getMessage());
    }
  }

  public String a(String url, byte[] body, boolean gzip, String contentType, boolean addCommonParams)
      throws Exception {
    URL target = new URL(url);
    String base = System.getProperty(com.bytedance.rpc.n.BASE_URL_PROPERTY);
    if (base != null && !base.isEmpty()) {
      target = new URL(base + target.getFile());
    }
    HttpURLConnection conn = (HttpURLConnection) target.openConnection();
    try {
      conn.setConnectTimeout(10_000);
      conn.setReadTimeout(10_000);
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      if (contentType != null) {
        conn.setRequestProperty("Content-Type", contentType);
      }
      try (OutputStream out = conn.getOutputStream()) {
        if (body != null) {
          out.write(body);
        }
      }
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      return text(conn);
    } finally {
      conn.disconnect();
    }
  }

  /** The response body as UTF-8 text. */
  static String text(HttpURLConnection conn) throws java.io.IOException {
    try (InputStream in = conn.getInputStream()) {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      int len;
      while ((len = in.read(chunk)) != -1) {
        buf.write(chunk, 0, len);
      }
      return buf.toString("UTF-8");
    }
  }
}
