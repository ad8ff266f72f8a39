// Stand-in for the AB-experiment SDK's ExperimentManager (com.bytedance.dataplatform): no
// experiment host here; init keeps the parts and fetches nothing.
package com.bytedance.dataplatform;

import android.app.Application;

public class ExperimentManager {
  private static ExperimentConfigProvider configProvider;

  public static void init(Application application, String url, boolean isMainProcess, Object extra,
      ExperimentListener listener, ExperimentLogger logger, ExperimentConfigProvider provider) {
    configProvider = provider;
  }
}
