// Stand-in for the common utility library's string helper (com.bytedance.common.utility.m, the
// obfuscated StringUtils): a(s) = isEmpty, a(s1, s2) = equal (null-safe).
package com.bytedance.common.utility;

public class m {
  public static boolean a(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean a(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }
}
