/*
 * Service supplier whose get creates a new UserInfoStore each time it is called.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.UserInfoStore;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class UserInfoDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new UserInfoStore();
  }
}
