/*
 * Service supplier whose get creates a new ConfigReaderImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.impl.ConfigReaderImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ComicPropertiesServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new ConfigReaderImpl();
  }
}
