/*
 * Factories that turn each start-up step into a ConfigurableLaunchTask. Each one builds an Option
 * that holds a string id, whether the body must run on the main thread, the earliest and latest
 * LaunchPeriod it may run in and, optionally, the ids of the tasks it depends on. That Option is
 * paired with a lambda or function reference that calls one initializer. The factories only
 * describe the work; no body runs until the launcher that receives these tasks executes it.
 * Ordering between tasks rests on each dependOn string matching another task's id exactly, so
 * renaming an id means updating every list that names it.
 */
package com.welbeno.android.app.startup

import android.app.Application
import android.view.ViewConfiguration
import com.welbeno.android.app.initDebugLogging
import com.welbeno.android.app.registerDefaultInterceptor
import com.welbeno.android.app.ComicApplication
import com.welbeno.android.app.preload.ClassPreloader
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.app2.ListenerRegistry
import com.welbeno.android.common.image.fresco.FrescoManager
import com.welbeno.android.common.ui.AppInitializer
import com.welbeno.android.init.account.AccountInitializer
import com.welbeno.android.init.background.AppBackgroundHelper
import com.welbeno.android.init.device.CrashInitializer
import com.welbeno.android.init.dialog.DialogInitializer
import com.welbeno.android.init.logging.ALogMiddlewareImpl
import com.welbeno.android.init.logging.LogInitializer
import com.welbeno.android.init.monitor.MonitorInitializer
import com.welbeno.android.init.network.NetworkInitializer
import com.welbeno.android.init.router.RouterInitializer
import com.welbeno.android.init.rpc.RpcInitializer
import com.welbeno.android.common.abtest.AbTestInitializer
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.init.applog.AppLogInitializer
import com.welbeno.android.tech.push.PushInitializer
import com.welbeno.android.tech.push.PushNotificationCanceller
import com.lorbevel.android.app.R
import com.ss.alog.middleware.ALogMiddleware
import com.ss.android.module.applog.AppLogVerifier
import my.maya.android.sdk.service_seek.ServiceLocator

fun createInitRpcTask(application: Application): ConfigurableLaunchTask {
    // Positional Option arguments are the id, the main-thread flag, the earliest period and the
    // latest period. With both periods set to AfterAttachBase, this main-thread task is confined
    // to a single period.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitRpc", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterAttachBase)) {
        RpcInitializer.init(application)
    }
}

fun createInitNpthTask(application: Application): ConfigurableLaunchTask {
    // Same single-period, main-thread window as InitRpc; neither task lists the other, so these
    // options put no order between them.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitNpth", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterAttachBase)) {
        CrashInitializer.init(application)
    }
}

fun createPreloadClassTask(application: ComicApplication): ConfigurableLaunchTask {
    // Runs off the main thread and hands ClassPreloader.preloadAll to the application's runTask
    // under the label PreloadClass.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("PreLoadLaunchClass", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate)) {
        application.runTask("PreloadClass") {
            ClassPreloader.preloadAll()
        }
    }
}

fun createSetDebugLevelTask(application: Application): ConfigurableLaunchTask {
    // Must finish by BeforeOnCreate. InitALog, LogNetError, InitAppLogToolKit, InitUIBaseAsync and
    // SetDebugInterceptor all list SetDebugLevel, so changing its id or window affects all five.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("SetDebugLevel", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.BeforeOnCreate)) {
        initDebugLogging(application)
    }
}

fun createInitTokenSdkTask(application: Application): ConfigurableLaunchTask {
    // The fifth positional argument is dependOn, so account setup waits for InitNetwork, which in
    // turn waits for SetAppContext.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitTokenSdk", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("InitNetwork"))) {
        AccountInitializer.init(application)
    }
}

fun createSetAppContextTask(application: ComicApplication): ConfigurableLaunchTask {
    // SetAppContext heads a chain: InitNetwork depends on it, InitAppLog depends on both, and
    // InitMonitor and InitSettings depend on InitAppLog.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("SetAppContext", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate)) {
        application.initServices()
    }
}

fun createInitSmartRouteTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitSmartRoute", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate)) {
        RouterInitializer.init(application)
    }
}

fun createInitFontTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitFont", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("InitGeckoSdk"))) {
        // The service is looked up by a type-descriptor string, and the ?. skips font setup
        // without error when getService returns null. The task waits on InitGeckoSdk.
        ServiceLocator.getService("Lcom/welbeno/android/common/ui/ITypeFaceInitService;", AppInitializer::class.java)?.onInit(application)
    }
}

fun createInitALogTask(application: Application): ConfigurableLaunchTask {
    // Listed after SetDebugLevel; within the body, LogInitializer.init returns before the
    // ALogMiddleware delegate is installed.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitALog", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("SetDebugLevel"))) {
        LogInitializer.init(application)
        ALogMiddleware.setDelegate(ALogMiddlewareImpl())
    }
}

fun createLogNetErrorTask(): ConfigurableLaunchTask {
    // Needs no application, and shares InitALog's dependency on SetDebugLevel.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("LogNetError", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("SetDebugLevel"))) {
        registerDefaultInterceptor()
    }
}

fun createInitAppLogToolKitTask(application: Application): ConfigurableLaunchTask {
    // Main-thread task after SetAppContext and SetDebugLevel. The verifier is set up only when the
    // debug-mode service reports debug mode; otherwise the body does nothing.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitAppLogToolKit", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("SetAppContext", "SetDebugLevel"))) {
        if (ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IDebugUtils;", DebugModeChecker::class.java).isDebugMode()) {
            AppLogVerifier.getInstance().init(application, "YOUR_APP_ID", null)
        }
    }
}

fun createInitUIBaseMainTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitUIBaseMain", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.BeforeOnCreate)) {
        // Loads a drawable to initialize the resources early
        application.getDrawable(R.drawable.expression_bar_shadow)
    }
}

fun createInitUIBaseAsyncTask(application: ComicApplication): ConfigurableLaunchTask {
    // Depends on InitUIBaseMain and SetDebugLevel and must end by BeforeOnCreate, like both of
    // them.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitUIBaseAsync", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.BeforeOnCreate, mutableListOf("InitUIBaseMain", "SetDebugLevel"))) {
        // The returned ViewConfiguration is discarded; the call only creates or fetches it for
        // this context.
        ViewConfiguration.get(application)
        // Fresco setup and then the dialog setup run as two labelled runTask sub-steps, in that
        // order, inside this one task.
        application.runTask("InitFresco") {
            FrescoManager.init(application)
        }
        application.runTask("InitPermissionManager") {
            DialogInitializer.showDialogs()
        }
    }
}

fun createInitNetworkTask(application: Application): ConfigurableLaunchTask {
    // Depends only on SetAppContext. InitTokenSdk, InitAppLog, InitLocalLanguage and
    // initAppBackgroundHelper all wait on InitNetwork.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitNetwork", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("SetAppContext"))) {
        NetworkInitializer.init(application)
    }
}

fun createInitMonitorTask(application: Application): ConfigurableLaunchTask {
    // Main-thread task after InitAppLog; the literal true is passed straight to
    // MonitorInitializer.init.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("InitMonitor", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("InitAppLog"))) {
        MonitorInitializer.init(application, true)
    }
}

fun initDebugTasks(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("initDebugTasks", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf())) {
    }
}

fun initWsChannelTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("initWsChannel", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf())) {
        // initWsChannel and initByteSync look up the same service descriptor and call init and
        // initByteSync on it. Neither lists the other, so these options leave their relative order
        // open.
        ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IWsChannelService;", ListenerRegistry::class.java)?.init(application)
    }
}

fun initByteSyncTask(application: Application): ConfigurableLaunchTask {
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("initByteSync", false, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf())) {
        ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IWsChannelService;", ListenerRegistry::class.java)?.initByteSync(application)
    }
}

fun createAppBackgroundHelperTask(): ConfigurableLaunchTask {
    // The only task here with three dependencies (InitNetwork, InitRpc and InitRX); the
    // registration runs on the main thread.
    return ConfigurableLaunchTask(ConfigurableLaunchTask.Option("initAppBackgroundHelper", true, LaunchPeriod.AfterAttachBase, LaunchPeriod.AfterOnCreate, mutableListOf("InitNetwork", "InitRpc", "InitRX"))) {
        AppBackgroundHelper.register()
    }
}

fun createInitPushTask(application: Application): ConfigurableLaunchTask {
    // Named-argument form of Option. From here on, every task's earliest period is BeforeOnCreate
    // rather than AfterAttachBase.
    val option = ConfigurableLaunchTask.Option(
        id = "InitPush",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("SetAppContext")
    )
    // In one off-main-thread body, push setup runs first and the cancel-on-resume hook is
    // registered after it.
    return ConfigurableLaunchTask(
        option = option,
        toRun = {
            PushInitializer.init(application)
            PushNotificationCanceller.registerCancelOnResume()
        }
    )
}

fun createInitAppLogTask(application: Application): ConfigurableLaunchTask{
    // SetAppContext is already a dependency of InitNetwork, so listing it here adds no ordering
    // beyond what InitNetwork implies.
    val option =ConfigurableLaunchTask.Option(
        id = "InitAppLog",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("SetAppContext","InitNetwork")
    )
    return ConfigurableLaunchTask(
        option =option,
        toRun =  {
            AppLogInitializer.init(application)
        }
    )
}
fun createInitLocalLanguageTask(application: ComicApplication): ConfigurableLaunchTask {
    val option =ConfigurableLaunchTask.Option(
        id = "InitLocalLanguage",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("InitNetwork", "SetAppContext")
    )
    // Locale and then region services are each looked up by descriptor; a null lookup skips only
    // that service through ?.
    return ConfigurableLaunchTask(
        option = option,
        toRun = {
            ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java)?.init(application)
            ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)?.init(application)
        }
    )
}
fun createInitSettingsTask(application: Application): ConfigurableLaunchTask {
    val option = ConfigurableLaunchTask.Option(
        id = "InitSettings",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf( "InitAppLog", "InitGeckoSdk")
    )
    // The body is a function reference, so the work lives in SettingsInitAction.execute and
    // application is not passed to it. The task waits on InitAppLog and InitGeckoSdk.
    return ConfigurableLaunchTask(
        option = option,
        toRun = SettingsInitAction::execute
    )
}

fun createDebugInterceptorTask(application: Application): ConfigurableLaunchTask{
    val option = ConfigurableLaunchTask.Option(
        id = "SetDebugInterceptor",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("SetDebugLevel")
        )
    // Like InitSettings, the body is a direct reference, here to DebugInterceptorAction.execute,
    // and it is ordered after SetDebugLevel.
    return ConfigurableLaunchTask(
        option = option,
        toRun = DebugInterceptorAction::execute
    )
}

fun createInitAbExperimentTask(application: Application): ConfigurableLaunchTask{
    // An empty dependOn list places no ordering on A/B test setup relative to the other tasks.
    val option = ConfigurableLaunchTask.Option(
        id = "InitAbExperiment",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = mutableListOf()
    )

    return ConfigurableLaunchTask(
        option = option,
        toRun = {
            AbTestInitializer.init(application)
        }
    )

}

fun createInitPopViewTask(application: Application): ConfigurableLaunchTask{
    // dependOn is omitted, so this Option takes that parameter's default; the popup initializer is
    // called through its fully qualified name instead of an import.
    val option = ConfigurableLaunchTask.Option(
        id = "initPopView",
        inMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
    )

    return ConfigurableLaunchTask(
        option = option,
        toRun = {
            com.welbeno.android.common.popup.PopViewInitializer.init(application)
        }
    )

}
