// Stand-in for the network SDK's Retrofit fork: an HTTP request (method, url, headers, body) and its
// builder a_2 (readable and obfuscated member names both).
package com.bytedance.retrofit2.client;

import android.net.Uri;

import com.bytedance.retrofit2.b.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Request {
  private final String method;
  private final String url;
  private final List<Header> headers;
  private final h body;

  public Request(String method, String url, List<? extends b> headers, h body) {
    this.method = method;
    this.url = url;
    List<Header> list = new ArrayList<>();
    if (headers != null) {
      for (b header : headers) {
        list.add(header instanceof Header ? (Header) header : new Header(header.getName(), header.getValue()));
      }
    }
    this.headers = Collections.unmodifiableList(list);
    this.body = body;
  }

  public String getMethod() {
    return method;
  }

  public String getUrl() {
    return url;
  }

  public String getHost() {
    return url == null ? null : Uri.parse(url).getHost();
  }

  public List<Header> getHeaders() {
    return headers;
  }

  public h getBody() {
    return body;
  }

  public a_2 newBuilder() {
    return new a_2(this);
  }

  /** Builder: a(url), a(headers), a() = build; url, headers, method, build the same. */
  public static class a_2 {
    private String method;
    private String url;
    private List<? extends b> headers;
    private h body;

    a_2(Request request) {
      method = request.method;
      url = request.url;
      headers = request.headers;
      body = request.body;
    }

    public a_2 a(String url) {
      return url(url);
    }

    public a_2 a(List<? extends b> headers) {
      return headers(headers);
    }

    public Request a() {
      return build();
    }

    public a_2 url(String url) {
      this.url = url;
      return this;
    }

    public a_2 headers(List<? extends b> headers) {
      this.headers = headers;
      return this;
    }

    public a_2 method(String method, h body) {
      this.method = method;
      this.body = body;
      return this;
    }

    public Request build() {
      return new Request(method, url, headers, body);
    }
  }
}
