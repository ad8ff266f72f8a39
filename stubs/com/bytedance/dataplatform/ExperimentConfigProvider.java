// Stand-in for the AB-experiment SDK (com.bytedance.dataplatform): config source.
package com.bytedance.dataplatform;

public interface ExperimentConfigProvider {
  String getConfig(String key);
}
