/*
 * Runs background work on the executor the host registered in RegionConfigHolder, falling back to
 * DefaultExecutor when none is set; null runnables are dropped without running anything.
 */
package com.bytedance.ug.sdk.region.data.executor;

import com.bytedance.ug.sdk.region.data.config.RegionConfigHolder;
import com.bytedance.ug.sdk.region.data.depend.Executor2;

public class TaskDispatcher {
    public static void execute(Runnable runnable) {
        if (runnable == null) return;
        Executor2 executor = RegionConfigHolder.getExecutor();
        if (executor == null) {
            // no executor configured by the host, use the built-in one
            DefaultExecutor.execute(runnable);
        } else {
            executor.execute(runnable);
        }
    }
}
