/*
 * Factories that wrap each startup step in a ConfigurableLaunchTask. Each one carries an id, a
 * thread choice, a period window and, for some, a list of prerequisite ids. Every factory here
 * uses the same window, from BeforeAttachBase to AfterOnCreate. BeginAttribute is the only task
 * that asks for the main thread; the rest run on the dispatcher's pool.
 */
package com.welbeno.android.app.startup

import android.app.Application
import android.util.Log
import com.bytedance.mira.plugin.hook.flipped.a_2
import com.welbeno.android.app.initAppModules
import com.welbeno.android.app.initRxSchedulers
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.usergrowth.AttributeSdkProvider
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app2.WebHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import my.maya.android.sdk.service_seek.ServiceLocator

fun createFlippedTask(): ConfigurableLaunchTask {
    // Runs off the main thread, with no prerequisites.
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "Flipped",
            inMainThread = false,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate
        )
    ) {
        a_2.a()
    }
}

fun createActivityLifecycleTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "ActivityLifecycle",
            inMainThread = false,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate
        )
    ) {
        // Run by ComicApplication.onCreate itself, consent or not, so the stack holds every activity.
        application.registerActivityLifecycleCallbacks(ActivityStack.ActivityLifecycleTracker())
    }
}

fun createInitRxTask(): ConfigurableLaunchTask {
    // Rx setup has no prerequisites, so only the period window constrains it.
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "InitRX",
            inMainThread = false,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate
        )
    ) {
        initRxSchedulers()
    }
}

fun createWarmUpGlobalIoScopeTask(): ConfigurableLaunchTask {
    // Runs on a pool thread, so its launches and the main-dispatcher load all happen off the main
    // thread.
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "WarmUpGlobalIOScope",
            inMainThread = false,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate
        )
    ) {
        // Empty coroutines are launched only to warm up the dispatchers.
        GlobalScope.launch(BaseApplication2.longIODispatcher) {
        }

        // Reading Dispatchers.Main makes kotlinx load the main dispatcher, and the time that load
        // takes is logged.
        var start = System.currentTimeMillis()
        Dispatchers.Main
        Log.d("InitMainDispatchers", "cost ${System.currentTimeMillis() - start} ms")
        BaseApplication2.warmUpDispatchers()

        // The local-async launch comes only after warmUpDispatchers, and the single-async launch
        // only after warmUpSchedulers.
        GlobalScope.launch(BaseApplication2.localAsyncDispatcher) {
        }

        BaseApplication2.warmUpSchedulers()

        GlobalScope.launch(BaseApplication2.singleAsyncDispatcher) {
        }
    }
}

fun createInitGeckoSdkTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "InitGeckoSdk",
            inMainThread = false,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate,
            dependOn = listOf("InitAppLog", "InitLocalLanguage")
        )
    ) {
        // The service is looked up by a type-descriptor string; if the lookup yields null, web
        // view init is skipped without error.
        val iWeb = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IGeckoService;",
            WebHost::class.java
        )
        iWeb?.initWebView(application)
    }
}

/**
 * BeginAttribute is the only task here that asks for the main thread. It lists four prerequisites,
 * and one of them is InitGeckoSdk, which is built above.
 */
fun createBeginAttributeTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "BeginAttribute",
            inMainThread = true,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate,
            dependOn = listOf("InitLocalLanguage", "InitPush", "InitGeckoSdk", "InitNetwork")
        )
    ) {
        // Looked up by a type-descriptor string, and then initSdk receives the application.
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/ug/IUgService;",
            AttributeSdkProvider::class.java
        ).initSdk(application)
    }
}

fun createInitBridgeSdkTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(
        option = ConfigurableLaunchTask.Option(
            id = "InitBridgeSdk",
            inMainThread = false,
            earliestPeriod = LaunchPeriod.BeforeAttachBase,
            latestPeriod = LaunchPeriod.AfterOnCreate,
            dependOn = listOf("SetAppContext")
        )
    ) {
        // initAppModules receives the application; the task's only listed prerequisite is
        // SetAppContext.
        initAppModules(application)
    }
}
