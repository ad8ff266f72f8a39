// Stand-in for the AB-experiment SDK (com.bytedance.dataplatform): log sink.
package com.bytedance.dataplatform;

public interface ExperimentLogger {
  void log(String message);
}
