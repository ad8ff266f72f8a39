/*
 * Holds the request passed along the interceptor chain: a client, a chapter link and a page list.
 * Only the link and the list have getters.
 */
package com.belnevio.comic.lib.chain;

import com.belnevio.comic.lib.ComicClient;
import com.belnevio.comic.lib.model.ChapterLink;
import com.belnevio.comic.lib.model.PageData;

import java.util.List;

public class ChainRequest  {

  private final ComicClient context;
  private final ChapterLink config;
  private final List<PageData> items;

  public ChainRequest(ComicClient context, ChapterLink config, List<PageData> items) {
    this.context = context;
    this.config = config;
    // The list reference is stored as given, so later changes the caller makes to it are visible
    // through getItems.
    this.items = items;
  }

  public ChapterLink getConfig() {
    return config;
  }

  public List<PageData> getItems() {
    return items;
  }
}
