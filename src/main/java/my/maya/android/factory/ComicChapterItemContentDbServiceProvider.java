/*
 * Service supplier whose get creates a new ChapterContentCache on every call, so callers never
 * share one.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.ChapterContentCache;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ComicChapterItemContentDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new ChapterContentCache();
  }
}
