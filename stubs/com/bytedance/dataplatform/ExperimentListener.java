// Stand-in for the AB-experiment SDK (com.bytedance.dataplatform): exposure listener.
package com.bytedance.dataplatform;

public interface ExperimentListener {
}
