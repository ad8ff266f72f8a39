/*
 * Service supplier whose get creates a new HistoryRepositoryImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.HistoryRepositoryImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class Book4HistoryDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new HistoryRepositoryImpl();
  }
}
