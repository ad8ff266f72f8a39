/*
 * Service supplier whose get creates a new BookDownloadRepository on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.BookDownloadRepository;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ComicBookInfoDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new BookDownloadRepository();
  }
}
