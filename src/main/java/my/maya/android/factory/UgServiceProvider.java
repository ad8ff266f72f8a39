package my.maya.android.factory;

import com.welbeno.android.business.usergrowth.UgServiceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class UgServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new UgServiceImpl();
  }
}
