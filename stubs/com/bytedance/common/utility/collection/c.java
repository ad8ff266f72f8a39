// Stand-in for the common utility library's listener container
// (com.bytedance.common.utility.collection.c): a(item) adds, b(item) removes, b() = empty,
// a() = clear; iterable while items change (the ItemContainer stand-in under these names).
package com.bytedance.common.utility.collection;

public class c<T> extends ItemContainer<T> {
  public void a(T item) {
    add(item);
  }

  public void b(T item) {
    remove(item);
  }

  public boolean b() {
    return isEmpty();
  }

  public void a() {
    for (T item : this) {
      remove(item);
    }
  }
}
