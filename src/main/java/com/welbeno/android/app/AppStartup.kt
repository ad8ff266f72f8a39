package com.welbeno.android.app

import android.content.Context
import com.welbeno.android.app.interceptor.ApiErrorInterceptor
import com.welbeno.android.app.interceptor.ApiRequestInterceptor
import com.welbeno.android.app.interceptor.ApiResponseInterceptor
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.app.startup.LaunchDispatcher
import com.welbeno.android.app.startup.StartupTasks
import com.welbeno.android.app.startup.TaskRegistrar
import com.welbeno.android.app.startup.createActivityLifecycleTask
import com.welbeno.android.app.startup.createBeginAttributeTask
import com.welbeno.android.app.startup.createDebugInterceptorTask
import com.welbeno.android.app.startup.createFlippedTask
import com.welbeno.android.app.startup.createInitAbExperimentTask
import com.welbeno.android.app.startup.createInitAppLogTask
import com.welbeno.android.app.startup.createInitBridgeSdkTask
import com.welbeno.android.app.startup.createInitGeckoSdkTask
import com.welbeno.android.app.startup.createInitLocalLanguageTask
import com.welbeno.android.app.startup.createInitPopViewTask
import com.welbeno.android.app.startup.createInitPushTask
import com.welbeno.android.app.startup.createInitRxTask
import com.welbeno.android.app.startup.createInitSettingsTask
import com.welbeno.android.app.startup.createWarmUpGlobalIoScopeTask
import com.welbeno.android.init.network.interceptor.InterceptorHooks
import com.welbeno.android.tech.callback.ContextCallback

/**
 * Two startup callbacks: onCompleteWith runs with the base context, onComplete runs afterwards.
 * Thread pools start narrow and are widened in steps, the last one about 3 s after onComplete.
 */
class AppStartup(private val comicApplication: ComicApplication) : ContextCallback {
    /**
     * Only touched from runInitOnce, which runs on the main looper, so pools are widened and the
     * runner scheduled at most once.
     */
    private var started = false
    /**
     * Tasks are added in this order: core modules, then feature modules, then the individual tasks
     * below.
     */
    private val moduleManager: LaunchDispatcher = LaunchDispatcher(comicApplication) {
        registerCoreModules(this)
        registerFeatureModules(this)
        addTask(createInitAppLogTask(comicApplication))
        addTask(createInitSettingsTask(comicApplication))
        addTask(createInitPushTask(comicApplication))
        addTask(createInitLocalLanguageTask(comicApplication))
        addTask(createDebugInterceptorTask(comicApplication))
        addTask(createInitAbExperimentTask(comicApplication))
        addTask(createInitPopViewTask(comicApplication))
    }

    /**
     * Pools are narrowed before the dispatcher starts, so launch tasks run under the startup
     * sizes. Interceptors are registered before any dispatcher task runs.
     */
    override fun onCompleteWith(base: Context) {
        configureInitialPools()
        initNetworkInterceptors()
        moduleManager.startDispatcher()
        moduleManager.onAttachBase()
    }

    /**
     * Each interceptor is registered with InterceptorHooks and added to the list. The list keeps
     * the order token, request, response, error.
     */
    private fun initNetworkInterceptors() {
        val interceptors = ArrayList<com.bytedance.retrofit2.intercept.a_2>()
        val tokenInterceptor = com.ss.android.account.token.a_2()
        InterceptorHooks.register(tokenInterceptor)
        interceptors.add(tokenInterceptor)
        val requestInterceptor = ApiRequestInterceptor()
        InterceptorHooks.register(requestInterceptor)
        interceptors.add(requestInterceptor)
        val responseInterceptor = ApiResponseInterceptor()
        InterceptorHooks.register(responseInterceptor)
        interceptors.add(responseInterceptor)
        val errorInterceptor = ApiErrorInterceptor()
        InterceptorHooks.register(errorInterceptor)
        interceptors.add(errorInterceptor)
        my.maya.android.libnetwork.a_2.a(interceptors, com.bytedance.common.utility.b.b.b())
    }

    /**
     * The launch pool goes from the startup size to the full launchPoolSize here. With 8 cores
     * that is 4 to 12.
     */
    override fun onComplete() {
        moduleManager.onAppCreate()
        moduleManager.stopDispatcher()
        // Widen the thread pools a few seconds after launch.
        DelayedJobDispatcher.handler.postDelayed(Runnable { runInitOnce() }, 3000L)
        comicApplication.setPoolSize(ThreadPools.launchPoolSize)
        // Submitted to the launch executor so the remaining init steps stay off the calling
        // thread.
        comicApplication.executeOnLaunchExecutor(TAG_SUBMIT) { registerTasks() }
    }

    /**
     * During attach, LongIO and local async are pinned to one thread each. The launch pool gets a
     * third of launchPoolSize, floored at 3: 12 gives 4, 8 gives 3.
     */
    private fun configureInitialPools() {
        BaseApplication2.getLongIOThreadPool().setCorePoolSize(1)
        BaseApplication2.getLongIOThreadPool().setMaximumPoolSize(1)
        BaseApplication2.getLocalAsyncThreadPool().setCorePoolSize(1)
        BaseApplication2.getLocalAsyncThreadPool().setMaximumPoolSize(1)
        val max = Math.max(ThreadPools.launchPoolSize / 3, 3)
        comicApplication.setPoolSize(max)
        AppInitializer.setThreadPoolSize(1, 1)
    }

    /**
     * Runtime sizes. Core and max are set to the same value for each pool.
     */
    private fun configureRuntimePools() {
        BaseApplication2.getLongIOThreadPool().setCorePoolSize(ThreadPools.longIoPoolSize)
        BaseApplication2.getLongIOThreadPool().setMaximumPoolSize(ThreadPools.longIoPoolSize)
        BaseApplication2.getLocalAsyncThreadPool().setCorePoolSize(ThreadPools.corePoolSize)
        BaseApplication2.getLocalAsyncThreadPool().setMaximumPoolSize(ThreadPools.corePoolSize)
        AppInitializer.setThreadPoolSize(3, 5)
    }

    /**
     * Each step is a separate job on the launch executor under its own tag.
     */
    private fun registerTasks() {
        val app = BaseApplication2.getInstance()
        app.executeOnLaunchExecutor(TAG_REQUEST_AUTH) { }
        app.executeOnLaunchExecutor(TAG_WARM_UP_OTHERS) { AppInitializer.warmUpOthers() }
        app.executeOnLaunchExecutor(TAG_FILE_URI_EXPOSURE) { AppInitializer.disableFileUriExposure() }
        app.executeOnLaunchExecutor(TAG_INIT_BETA) { AppInitializer.initBeta() }
        app.executeOnLaunchExecutor(TAG_INIT_PAY) { AppInitializer.registerPayListeners() }
    }

    private fun runInitOnce() {
        if (started) return
        started = true
        configureRuntimePools()

        StartupTaskRunner {

        }.schedule()
    }

    /**
     * Core modules are registered before the feature modules.
     */
    private fun registerCoreModules(builder: TaskRegistrar) {
        builder.addTask(createFlippedTask())
        builder.addTask(createInitRxTask())
        builder.addTask(createActivityLifecycleTask(comicApplication))
        builder.addTask(createWarmUpGlobalIoScopeTask())
        builder.addTask(createInitBridgeSdkTask(comicApplication))
        builder.addTask(StartupTasks.createInitRpcTask(comicApplication))
    }

    private fun registerFeatureModules(builder: TaskRegistrar) {
        builder.addTask(StartupTasks.createInitNetworkTask(comicApplication))
        builder.addTask(StartupTasks.createInitNpthTask(comicApplication))
        builder.addTask(StartupTasks.createPreloadClassTask(comicApplication))
        builder.addTask(StartupTasks.createSetDebugLevelTask(comicApplication))
        builder.addTask(StartupTasks.createInitTokenSdkTask(comicApplication))
        builder.addTask(StartupTasks.createSetAppContextTask(comicApplication))
        builder.addTask(StartupTasks.createInitSmartRouteTask(comicApplication))
        builder.addTask(StartupTasks.createInitFontTask(comicApplication))
        builder.addTask(StartupTasks.createInitALogTask(comicApplication))
        builder.addTask(StartupTasks.createLogNetErrorTask())
        builder.addTask(StartupTasks.createInitAppLogToolKitTask(comicApplication))
        builder.addTask(StartupTasks.createInitUIBaseMainTask(comicApplication))
        builder.addTask(StartupTasks.createInitUIBaseAsyncTask(comicApplication))
        builder.addTask(StartupTasks.createInitMonitorTask(comicApplication))
        builder.addTask(StartupTasks.createDebugTasks(comicApplication))
        builder.addTask(createInitGeckoSdkTask(comicApplication))
        builder.addTask(createBeginAttributeTask(comicApplication))
        builder.addTask(StartupTasks.createWsChannelTask(comicApplication))
        builder.addTask(StartupTasks.createByteSyncTask(comicApplication))
        builder.addTask(StartupTasks.createAppBackgroundHelperTask())
    }

    /**
     * Tags passed with each launch-executor job.
     */
    companion object {
        private const val TAG_SUBMIT = "AppSubmit"
        private const val TAG_REQUEST_AUTH = "RequestAuth"
        private const val TAG_WARM_UP_OTHERS = "WarmUpOthers"
        private const val TAG_FILE_URI_EXPOSURE = "FileUriExposure"
        private const val TAG_INIT_BETA = "InitBeta"
        private const val TAG_INIT_PAY = "initAppPay"
    }
}
