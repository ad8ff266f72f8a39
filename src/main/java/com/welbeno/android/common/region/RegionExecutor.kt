/*
 * Implements a_2 by submitting each runnable to the IO executor fetched from ServiceLocator on
 * every call. submit returns at once, and the Future it returns is dropped.
 */
package com.welbeno.android.common.region

import com.bytedance.ug.sdk.region.data.depend.a_2
import com.welbeno.android.common.app2.ExecutorProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class RegionExecutor : a_2 {
    override fun a(runnable: Runnable?) {
        ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IThreadPoolService;",
            ExecutorProvider::class.java
        )
            .getIoExecutor()
            .submit(runnable)
    }
}
