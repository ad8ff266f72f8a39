/*
 * Service supplier whose get creates a new BookShelfServiceImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.bookshelf.factory.BookShelfServiceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class BookShelfServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new BookShelfServiceImpl();
  }
}
