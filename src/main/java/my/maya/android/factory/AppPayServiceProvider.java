/*
 * Service supplier whose get creates a new PayApiImpl each time it is called.
 */
package my.maya.android.factory;

import com.welbeno.android.tech.billing.PayApiImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class AppPayServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new PayApiImpl();
  }
}
