/*
 * Service supplier whose get creates a new UserAuthStoreImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.impl.UserAuthStoreImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class AuthorizationServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new UserAuthStoreImpl();
  }
}
