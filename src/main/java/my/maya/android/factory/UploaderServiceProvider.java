/*
 * Service supplier whose get creates a new UploaderAdapter each time it is called.
 */
package my.maya.android.factory;

import com.welbeno.android.common.uploader.UploaderAdapter;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class UploaderServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new UploaderAdapter();
  }
}
