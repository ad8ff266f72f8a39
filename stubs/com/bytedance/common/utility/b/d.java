// Stand-in for the common utility library's background runner: a(runnable) runs it off the calling
// thread.
package com.bytedance.common.utility.b;

public class d {
  public static void a(Runnable runnable) {
    b.e().execute(runnable);
  }
}
