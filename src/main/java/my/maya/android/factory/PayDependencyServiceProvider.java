/*
 * Service supplier whose get creates a new PayAppInfoProvider, named by its full path, on every
 * call.
 */
package my.maya.android.factory;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class PayDependencyServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new com.welbeno.android.business.wallet.wallet_impl.payment.PayAppInfoProvider();
  }
}
