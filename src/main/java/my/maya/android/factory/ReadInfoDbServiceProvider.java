/*
 * Service supplier whose get creates a new ReadInfoStore each time it is called.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.ReadInfoStore;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ReadInfoDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new ReadInfoStore();
  }
}
