// Stand-in for the network base library's UrlBuilder
// (com.bytedance.frameworks.baselib.network.http.h.j): a(name, value) adds a query parameter,
// a() gives the URL.
package com.bytedance.frameworks.baselib.network.http.h;

import android.net.Uri;

public class j {
  private final Uri.Builder builder;

  public j(String url) {
    builder = Uri.parse(url).buildUpon();
  }

  public void a(String name, String value) {
    builder.appendQueryParameter(name, value);
  }

  public String a() {
    return builder.build().toString();
  }
}
