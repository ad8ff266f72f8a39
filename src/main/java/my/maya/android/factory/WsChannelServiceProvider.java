/*
 * Service supplier whose get creates a new CommonServiceImpl each time it is called.
 */
package my.maya.android.factory;

import com.welbeno.android.common.init.CommonServiceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class WsChannelServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new CommonServiceImpl();
  }
}
