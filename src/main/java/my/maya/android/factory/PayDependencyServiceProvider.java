package my.maya.android.factory;

import com.welbeno.android.business.wallet.wallet_impl.pay.PayDependencyImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class PayDependencyServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new PayDependencyImpl();
  }
}
