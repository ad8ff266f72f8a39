/*
 * Host-supplied hook for running tasks, exposed through RegionConfigHolder.getExecutor.
 */
package com.bytedance.ug.sdk.region.data.depend;

public interface Executor2 {
	void execute(Runnable runnable);
}
