/*
 * Implements ServiceSupplier by returning a new LoginServiceImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.login.service.LoginServiceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class LoginServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new LoginServiceImpl();
  }
}
