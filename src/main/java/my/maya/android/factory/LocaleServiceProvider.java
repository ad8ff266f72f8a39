/*
 * Service supplier whose get returns the shared LocaleManagerImpl instance rather than creating a
 * new one.
 */
package my.maya.android.factory;

import com.welbeno.android.common.language.LocaleManagerImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class LocaleServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return LocaleManagerImpl.getInstance();
  }
}
