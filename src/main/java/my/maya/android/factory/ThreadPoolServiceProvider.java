/*
 * Service supplier whose get creates a new ExecutorProviderImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.impl.ExecutorProviderImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ThreadPoolServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new ExecutorProviderImpl();
  }
}
