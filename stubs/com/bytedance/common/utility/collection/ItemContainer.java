// Stand-in for the common utility library's ItemContainer
// (com.bytedance.common.utility.collection.ItemContainer): a list of distinct items that can be
// iterated while items are added or removed.
package com.bytedance.common.utility.collection;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemContainer<T> implements Iterable<T> {
  private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

  public void add(T item) {
    items.addIfAbsent(item);
  }

  public void remove(T item) {
    items.remove(item);
  }

  public boolean contains(T item) {
    return items.contains(item);
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public Iterator<T> iterator() {
    return items.iterator();
  }
}
