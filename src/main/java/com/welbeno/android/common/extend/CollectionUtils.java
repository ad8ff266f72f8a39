/*
 * Null-safe emptiness check: both null and an empty collection count as empty.
 */
package com.welbeno.android.common.extend;

import java.util.Collection;

public class CollectionUtils {
  public static <T> boolean isNullOrEmpty(Collection<T> collection) {
    return collection == null || collection.isEmpty();
  }
}
