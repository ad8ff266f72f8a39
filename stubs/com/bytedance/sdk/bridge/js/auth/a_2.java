// Stand-in for the JS bridge SDK's URL-checker holder (com.bytedance.sdk.bridge.js.auth.a_2): a.a(checker)
// installs the app's URL checker; a() gives this holder back.
package com.bytedance.sdk.bridge.js.auth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
  public static final a_2 a = new a_2();

  private final List<e> checkers = new CopyOnWriteArrayList<>();

  public void a(e checker) {
    if (checker != null && !checkers.contains(checker)) {
      checkers.add(checker);
    }
  }

  public a_2 a() {
    return this;
  }

  /** Whether an installed checker trusts the URL. */
  public boolean check(String url) {
    for (e checker : checkers) {
      if (checker.a(url)) {
        return true;
      }
    }
    return false;
  }
}
