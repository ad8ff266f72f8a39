/*
 * Service supplier whose get creates a new PurchaseGateImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.wallet.wallet_impl.PurchaseGateImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ReaderPurchaseMaskServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new PurchaseGateImpl();
  }
}
