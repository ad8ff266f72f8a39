package com.welbeno.android.app.startup

import android.app.Application
import com.welbeno.android.app.ComicApplication
import com.welbeno.android.common.abtest.AbTestInitializer
import com.welbeno.android.common.locale.ILocaleService
import com.welbeno.android.common.popup.PopViewInitializer
import com.welbeno.android.common.region.IRegionService
import com.welbeno.android.init.applog.AppLogInitializer
import com.welbeno.android.tech.push.PushInitializer
import com.welbeno.android.tech.push.PushNotificationCanceller
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Runs off the main thread, after createStartTask and before createEndTask. Each dependOn name
 * must match a registered task exactly or start() throws.
 */
fun createInitPushTask(application: Application): ConfigurableLaunchTask {
    val option = ConfigurableLaunchTask.Option(
        name = "InitPush",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("SetAppContext")
    )
    return ConfigurableLaunchTask(
        option = option,
        action = {
            PushInitializer.init(application)
            PushNotificationCanceller.registerCancelOnResume()
        }
    )
}

/**
 * Also waits for InitNetwork, so InitSettings, which depends on this task, runs after it too.
 */
fun createInitAppLogTask(application: Application): ConfigurableLaunchTask{
    val option =ConfigurableLaunchTask.Option(
        name = "InitAppLog",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("SetAppContext","InitNetwork")
    )
    return ConfigurableLaunchTask(
        option =option,
        action =  {
            AppLogInitializer.init(application)
        }
    )
}
fun createInitLocalLanguageTask(application: ComicApplication): ConfigurableLaunchTask {
    val option =ConfigurableLaunchTask.Option(
        name = "InitLocalLanguage",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("InitNetwork", "SetAppContext")
    )
    // When getService returns null, that init is skipped without error.
    return ConfigurableLaunchTask(
        option = option,
        action = {
            ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", ILocaleService::class.java)?.init(application)
            ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", IRegionService::class.java)?.init(application)
        }
    )
}
/**
 * Becomes ready only after both InitAppLog and InitGeckoSdk have finished.
 */
fun createInitSettingsTask(application: Application): ConfigurableLaunchTask {
    val option = ConfigurableLaunchTask.Option(
        name = "InitSettings",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf( "InitAppLog", "InitGeckoSdk")
    )
    return ConfigurableLaunchTask(
        option = option,
        action = SettingsInitAction::execute
    )
}

fun createDebugInterceptorTask(application: Application): ConfigurableLaunchTask{
    val option = ConfigurableLaunchTask.Option(
        name = "SetDebugInterceptor",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = listOf("SetDebugLevel")
        )
    return ConfigurableLaunchTask(
        option = option,
        action = DebugInterceptorAction::execute
    )
}

/**
 * Having no dependencies, it becomes ready as soon as createStartTask finishes.
 */
fun createInitAbExperimentTask(application: Application): ConfigurableLaunchTask{
    val option = ConfigurableLaunchTask.Option(
        name = "InitAbExperiment",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
        dependOn = mutableListOf()
    )

    return ConfigurableLaunchTask(
        option = option,
        action = {
            AbTestInitializer.init(application)
        }
    )

}

/**
 * The name begins with a lowercase i, and dependOn lookups are case-sensitive.
 */
fun createInitPopViewTask(application: Application): ConfigurableLaunchTask{
    val option = ConfigurableLaunchTask.Option(
        name = "initPopView",
        isMainThread = false,
        earliestPeriod = LaunchPeriod.BeforeOnCreate,
        latestPeriod = LaunchPeriod.AfterOnCreate,
    )

    return ConfigurableLaunchTask(
        option = option,
        action = {
            PopViewInitializer.init(application)
        }
    )

}
