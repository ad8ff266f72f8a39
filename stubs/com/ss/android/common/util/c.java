// Stand-in for the common SDK's URL helper (com.ss.android.common.util.c): a(url) = an http or
// https URL.
package com.ss.android.common.util;

public class c {
  public static boolean a(String url) {
    if (url == null) {
      return false;
    }
    String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
    return lower.startsWith("http://") || lower.startsWith("https://");
  }
}
