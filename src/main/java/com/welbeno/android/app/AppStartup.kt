/*
 * Drives app launch in two phases through a LaunchDispatcher that is filled once, at construction,
 * with core module tasks, then feature module tasks, then seven further init tasks. onCompleteWith
 * runs first: it shrinks the shared thread pools, installs the network interceptors, starts the
 * dispatcher and forwards the base-context attach. onComplete then lets the dispatcher handle app
 * creation, stops it, restores the launch pool size and submits the launch jobs. Three seconds
 * later a main-thread callback widens the pools to their runtime sizes once, guarded by the
 * started flag.
 */
package com.welbeno.android.app

import android.content.Context
import com.welbeno.android.app.interceptor.HostHeaderInterceptor
import com.welbeno.android.app.interceptor.PassThroughInterceptor
import com.welbeno.android.app.interceptor.UrlRewriteInterceptor
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.app.startup.LaunchDispatcher
import com.welbeno.android.app.startup.TaskRegistrar
import com.welbeno.android.app.startup.createAppBackgroundHelperTask
import com.welbeno.android.app.startup.createBeginAttributeTask
import com.welbeno.android.app.startup.createDebugInterceptorTask
import com.welbeno.android.app.startup.createFlippedTask
import com.welbeno.android.app.startup.createInitALogTask
import com.welbeno.android.app.startup.createInitAbExperimentTask
import com.welbeno.android.app.startup.createInitAppLogTask
import com.welbeno.android.app.startup.createInitAppLogToolKitTask
import com.welbeno.android.app.startup.createInitBridgeSdkTask
import com.welbeno.android.app.startup.createInitFontTask
import com.welbeno.android.app.startup.createInitGeckoSdkTask
import com.welbeno.android.app.startup.createInitLocalLanguageTask
import com.welbeno.android.app.startup.createInitMonitorTask
import com.welbeno.android.app.startup.createInitNetworkTask
import com.welbeno.android.app.startup.createInitNpthTask
import com.welbeno.android.app.startup.createInitPopViewTask
import com.welbeno.android.app.startup.createInitPushTask
import com.welbeno.android.app.startup.createInitRpcTask
import com.welbeno.android.app.startup.createInitRxTask
import com.welbeno.android.app.startup.createInitSettingsTask
import com.welbeno.android.app.startup.createInitSmartRouteTask
import com.welbeno.android.app.startup.createInitTokenSdkTask
import com.welbeno.android.app.startup.createInitUIBaseAsyncTask
import com.welbeno.android.app.startup.createInitUIBaseMainTask
import com.welbeno.android.app.startup.createLogNetErrorTask
import com.welbeno.android.app.startup.createPreloadClassTask
import com.welbeno.android.app.startup.createSetAppContextTask
import com.welbeno.android.app.startup.createSetDebugLevelTask
import com.welbeno.android.app.startup.createWarmUpGlobalIoScopeTask
import com.welbeno.android.app.startup.initByteSyncTask
import com.welbeno.android.app.startup.initDebugTasks
import com.welbeno.android.app.startup.initWsChannelTask
import com.welbeno.android.init.network.interceptor.InterceptorHooks
import com.welbeno.android.tech.callback.ContextCallback

class AppStartup(private val comicApplication: ComicApplication) : ContextCallback {
    /**
     * Set by runInitOnce so the pool widening and StartupTaskRunner scheduling happen at most
     * once; only that method reads or writes it.
     */
    private var started = false
    /**
     * The builder lambda runs with the dispatcher's TaskRegistrar as receiver, and tasks are added
     * in call order, so core modules come before feature modules and both come before the seven
     * tasks listed here.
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
     * Order matters: pools are narrowed before any launch work starts, and the interceptor list is
     * handed to RetrofitUtil before the dispatcher starts running its registered tasks.
     */
    override fun onCompleteWith(base: Context) {
        configureInitialPools()
        initNetworkInterceptors()
        moduleManager.startDispatcher()
        moduleManager.onAttachBase()
    }

    private fun initNetworkInterceptors() {
        // Interceptors go into the list in a fixed sequence: token, host header, URL rewrite, then
        // pass-through. Each is registered with InterceptorHooks before it is added, and the list
        // keeps that sequence when passed to RetrofitUtil.init.
        val interceptors = ArrayList<com.bytedance.retrofit2.intercept.a_2>()
        val tokenInterceptor = com.ss.android.account.token.a_2()
        InterceptorHooks.register(tokenInterceptor)
        interceptors.add(tokenInterceptor)
        val requestInterceptor = HostHeaderInterceptor()
        InterceptorHooks.register(requestInterceptor)
        interceptors.add(requestInterceptor)
        val responseInterceptor = UrlRewriteInterceptor()
        InterceptorHooks.register(responseInterceptor)
        interceptors.add(responseInterceptor)
        val errorInterceptor = PassThroughInterceptor()
        InterceptorHooks.register(errorInterceptor)
        interceptors.add(errorInterceptor)
        my.maya.android.libnetwork.RetrofitUtil.init(interceptors, com.bytedance.common.utility.b.b.b())
    }

    /**
     * Called after onCompleteWith. The delayed runInitOnce is posted on the main-looper handler,
     * so it runs on the main thread no earlier than three seconds from here.
     */
    override fun onComplete() {
        moduleManager.onAppCreate()
        moduleManager.stopDispatcher()
        // Widen the thread pools a few seconds after launch.
        DelayedJobDispatcher.handler.postDelayed(Runnable { runInitOnce() }, 3000L)
        // Undoes the narrowing from configureInitialPools. Example with 8 processors:
        // launchPoolSize is 12, so the launch pool goes from max(12 / 3, 3) = 4 back to 12.
        comicApplication.setPoolSize(ThreadPools.launchPoolSize)
        comicApplication.executeOnLaunchExecutor(TAG_SUBMIT) { registerTasks() }
    }

    /**
     * Launch-time narrowing: both shared pools drop to one thread. Because they shrink here, the
     * core is lowered before the maximum, the mirror of configureRuntimePools.
     */
    private fun configureInitialPools() {
        BaseApplication2.longIOThreadPool.setCorePoolSize(1)
        BaseApplication2.longIOThreadPool.setMaximumPoolSize(1)
        BaseApplication2.localAsyncThreadPool.setCorePoolSize(1)
        BaseApplication2.localAsyncThreadPool.setMaximumPoolSize(1)
        // Never below 3: with 4 processors launchPoolSize is 8, and 8 / 3 = 2, so 3 is used.
        val max = Math.max(ThreadPools.launchPoolSize / 3, 3)
        comicApplication.setPoolSize(max)
        setThreadPoolSize(1, 1)
    }

    /**
     * Runtime sizes. Core and max are set to the same value for each pool; the pools grow here, so
     * the maximum goes first (it may never drop below the core).
     */
    private fun configureRuntimePools() {
        BaseApplication2.longIOThreadPool.setMaximumPoolSize(ThreadPools.longIoPoolSize)
        BaseApplication2.longIOThreadPool.setCorePoolSize(ThreadPools.longIoPoolSize)
        BaseApplication2.localAsyncThreadPool.setMaximumPoolSize(ThreadPools.corePoolSize)
        BaseApplication2.localAsyncThreadPool.setCorePoolSize(ThreadPools.corePoolSize)
        setThreadPoolSize(3, 5)
    }

    /**
     * Runs as the TAG_SUBMIT job on the launch executor. Each step is submitted again as its own
     * job with its own tag; this method only submits them and does not wait for them.
     */
    private fun registerTasks() {
        val app = BaseApplication2.inst
        app.executeOnLaunchExecutor(TAG_REQUEST_AUTH) { }
        app.executeOnLaunchExecutor(TAG_WARM_UP_OTHERS) { noOpInitA() }
        app.executeOnLaunchExecutor(TAG_FILE_URI_EXPOSURE) { disableFileUriExposure() }
        app.executeOnLaunchExecutor(TAG_INIT_BETA) { noOpInitB() }
        app.executeOnLaunchExecutor(TAG_INIT_PAY) { registerPayListeners() }
    }

    /**
     * Invoked from the delayed main-thread post in onComplete. The flag is checked and set before
     * the pools are widened, so a repeat call returns without touching them.
     */
    private fun runInitOnce() {
        if (started) return
        started = true
        configureRuntimePools()

        StartupTaskRunner {

        }.schedule()
    }

    /**
     * Added first by the dispatcher builder, ahead of the feature modules.
     */
    private fun registerCoreModules(builder: TaskRegistrar) {
        builder.addTask(createFlippedTask())
        builder.addTask(createInitRxTask())
        builder.addTask(createWarmUpGlobalIoScopeTask())
        builder.addTask(createInitBridgeSdkTask(comicApplication))
        builder.addTask(createInitRpcTask(comicApplication))
    }

    /**
     * Added right after the core modules and before the seven tasks in the builder; the order here
     * is the registration order.
     */
    private fun registerFeatureModules(builder: TaskRegistrar) {
        builder.addTask(createInitNetworkTask(comicApplication))
        builder.addTask(createInitNpthTask(comicApplication))
        builder.addTask(createPreloadClassTask(comicApplication))
        builder.addTask(createSetDebugLevelTask(comicApplication))
        builder.addTask(createInitTokenSdkTask(comicApplication))
        builder.addTask(createSetAppContextTask(comicApplication))
        builder.addTask(createInitSmartRouteTask(comicApplication))
        builder.addTask(createInitFontTask(comicApplication))
        builder.addTask(createInitALogTask(comicApplication))
        builder.addTask(createLogNetErrorTask())
        builder.addTask(createInitAppLogToolKitTask(comicApplication))
        builder.addTask(createInitUIBaseMainTask(comicApplication))
        builder.addTask(createInitUIBaseAsyncTask(comicApplication))
        builder.addTask(createInitMonitorTask(comicApplication))
        builder.addTask(initDebugTasks(comicApplication))
        builder.addTask(createInitGeckoSdkTask(comicApplication))
        builder.addTask(createBeginAttributeTask(comicApplication))
        builder.addTask(initWsChannelTask(comicApplication))
        builder.addTask(initByteSyncTask(comicApplication))
        builder.addTask(createAppBackgroundHelperTask())
    }

    /**
     * Tags passed with each executeOnLaunchExecutor submission; TAG_SUBMIT labels the outer job
     * that submits the other five.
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
