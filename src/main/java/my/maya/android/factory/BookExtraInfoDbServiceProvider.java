/*
 * Service supplier whose get creates a new BookExtraInfoServiceImpl on every call, with no shared
 * instance.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.BookExtraInfoServiceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class BookExtraInfoDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new BookExtraInfoServiceImpl();
  }
}
