/*
 * A thread-safe Set built on the keys of a ConcurrentHashMap, with each key mapped to the shared
 * PRESENT marker; AbstractSet methods not overridden here route through these.
 */
package com.welbeno.android.common.utils;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ConcurrentHashSet<E> extends AbstractSet<E> implements Set<E> {
    private static final Object PRESENT = new Object();
    private final ConcurrentMap<E, Object> map;

    public ConcurrentHashSet() {
        map = new ConcurrentHashMap<>();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean add(E e) {
        // put returns null only when the key was absent, so true means the set grew; a null
        // element throws, as ConcurrentHashMap rejects null keys.
        return map.put(e, PRESENT) == null;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean remove(Object o) {
        // Every stored value is PRESENT, so true means the element was present.
        return map.remove(o) == PRESENT;
    }
}
