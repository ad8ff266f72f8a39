/*
 * Service supplier whose get creates a new ActivityProviderImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.schema.ActivityProviderImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class SchemaServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new ActivityProviderImpl();
  }
}
