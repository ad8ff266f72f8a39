/*
 * Service supplier whose get creates a new WalletEntryImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.wallet.wallet_impl.WalletEntryImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class WalletServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new WalletEntryImpl();
  }
}
