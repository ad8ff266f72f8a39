/*
 * Service supplier whose get creates a new PushPermissionHelper on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.tech.push.PushPermissionHelper;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class DorteriaPushServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new PushPermissionHelper();
  }
}
