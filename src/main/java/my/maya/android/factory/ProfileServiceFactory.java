/*
 * Implements ServiceSupplier by returning a new ProfileServiceImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.profile.service.ProfileServiceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ProfileServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new ProfileServiceImpl();
  }
}
