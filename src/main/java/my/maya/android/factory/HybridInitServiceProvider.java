/*
 * Service supplier whose get creates a new WebViewModuleInitializerImpl on every call, with no
 * shared instance.
 */
package my.maya.android.factory;

import com.welbeno.android.tech.webview.impl.WebViewModuleInitializerImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class HybridInitServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new WebViewModuleInitializerImpl();
  }
}
