// Stand-in for the common utility library's collection helper (com.bytedance.common.utility.collection.b):
// a(collection) = null or empty.
package com.bytedance.common.utility.collection;

import java.util.Collection;

public class b {
  public static boolean a(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
