/*
 * Holds the outcome produced by an interceptor chain: a name plus the list of pages, of which only
 * the list has a getter.
 */
package com.belnevio.comic.lib.chain;

import com.belnevio.comic.lib.model.PageData;

import java.util.List;

public class DataBundle  {

  private final String name;
  private final List<PageData> items;

  public DataBundle(String name, List<PageData> items) {
    this.name = name;
    this.items = items;
  }

  public List<PageData> getItems() {
    return items;
  }
}
