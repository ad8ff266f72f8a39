/*
 * Service supplier whose get creates a new AttributeInfoRepositoryImpl on every call, with no
 * shared instance.
 */
package my.maya.android.factory;

import com.welbeno.android.business.database.AttributeInfoRepositoryImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class AttributeInfoDbServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new AttributeInfoRepositoryImpl();
  }
}
