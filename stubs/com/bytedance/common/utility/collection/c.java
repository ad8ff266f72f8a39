// Stand-in for the common utility library's listener container
// (com.bytedance.common.utility.collection.c): a(item) adds, b(item) removes, b() = empty,
// a() = clear; iterable while items change.
package com.bytedance.common.utility.collection;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class c<T> implements Iterable<T> {
  private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

  public void a(T item) {
    items.addIfAbsent(item);
  }

  public void b(T item) {
    items.remove(item);
  }

  public boolean b() {
    return items.isEmpty();
  }

  public void a() {
    items.clear();
  }

  @Override
  public Iterator<T> iterator() {
    return items.iterator();
  }
}
