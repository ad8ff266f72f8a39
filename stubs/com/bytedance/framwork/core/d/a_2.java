// Stand-in for the monitoring SDK's collection helper (com.bytedance.framwork.core.d.a_2): a(list) =
// null or empty.
package com.bytedance.framwork.core.d;

import java.util.Collection;

public class a_2 {
  public static boolean a(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
