/*
 * Implements ServiceSupplier by returning a new UnlockPayMarkImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.paymark.impl.unlock.UnlockPayMarkImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class PayMarkServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new UnlockPayMarkImpl();
  }
}
