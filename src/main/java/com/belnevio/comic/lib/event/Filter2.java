/*
 * Predicate that decides whether a value is accepted.
 */
package com.belnevio.comic.lib.event;

public interface Filter2<DATA> {
    boolean accept(DATA data);
}
