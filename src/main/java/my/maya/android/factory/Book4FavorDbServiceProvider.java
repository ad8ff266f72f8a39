/*
 * Service supplier whose get creates a new FavorRepositoryImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.FavorRepositoryImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class Book4FavorDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new FavorRepositoryImpl();
  }
}
