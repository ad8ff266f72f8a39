/*
 * Sets up thread pools, RxJava schedulers, a Retrofit interceptor, Fresco and typefaces as soon as
 * the base context is attached, then splits startup on whether the user is authorized. For an
 * authorized user the init loader chosen in attachBaseContext gets its context there and is
 * completed in onCreate. Otherwise onCreate runs initServices and the router, network, RPC,
 * WebView and push initializers, and the loader waits for a TrackStub at onPrivacyAgreeEvent,
 * which supplies the context and completes it. Because initLoader is lateinit, attachBaseContext
 * must run before any loader call.
 */
package com.welbeno.android.app

import android.content.Context
import com.bytedance.apm.trace.b_2
import com.bytedance.common.utility.b.b
import com.bytedance.ttnet.utils.RetrofitUtils
import com.welbeno.android.app.startup.createActivityLifecycleTask
import com.welbeno.android.app.startup.logTaskExecution
import com.welbeno.android.business.homepage.event.TrackStub
import com.welbeno.android.common.app.AppInfo
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.app2.UserAuthStore
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.image.fresco.FrescoManager
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.init.appcontext.AppContextInitializer
import com.welbeno.android.init.headers.DispatchInterceptor
import com.welbeno.android.init.network.NetworkInitializer
import com.welbeno.android.init.router.RouterInitializer
import com.welbeno.android.init.rpc.RpcInitializer
import com.welbeno.android.init.webview.hybrid.WebViewInitializer
import com.welbeno.android.launch.ColdLaunchHelper
import com.welbeno.android.tech.callback.ContextCallback
import com.welbeno.android.tech.push.PushInitializer
import com.ss.android.messagebus.Subscriber
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.ax
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ComicApplication : LocaleActivity() {
    private lateinit var initLoader: ContextCallback
    private lateinit var appBaseContext: Context
    private var initialized: Boolean = false

    /**
     * Core and maximum sizes are both set to size. The maximum may never drop below the core, so
     * a growing pool gets its maximum first and a shrinking one its core first.
     */
    fun setPoolSize(size: Int) {
        // With a maximum of 4, size 8 raises the maximum to 8 before the core, size 2 lowers the
        // core to 2 first, and size 4 takes the else path. A size of zero or below makes
        // setMaximumPoolSize throw IllegalArgumentException.
        if (size > launchExecutor.getMaximumPoolSize()) {
            launchExecutor.setMaximumPoolSize(size);
            launchExecutor.setCorePoolSize(size);
        } else {
            launchExecutor.setCorePoolSize(size);
            launchExecutor.setMaximumPoolSize(size);
        }
    }

    private fun createInitLoader(context: Context) {
        // isMainProcess chooses between AppStartup and AppStartupDelegate for the loader.
        initLoader = if (isMainProcess) AppStartup(this) else AppStartupDelegate(this)
    }

    /**
     * Message-bus subscriber for TrackStub; hands the loader this object, then completes it, the
     * same pair of calls an authorized user gets across attachBaseContext and onCreate.
     */
    @Subscriber
    fun onPrivacyAgreeEvent(event: TrackStub) {
        attachLoaderContext(this)
        startInitLoader()
    }

    private fun initExecutorsAndRx() {
        // Pools are stored in BaseApplication2 statics; both the Rx io and new-thread schedulers
        // are then routed to longIOScheduler.
        BaseApplication2.longIOThreadPool = ThreadPools.createLongIoPool()
        BaseApplication2.localAsyncThreadPool = ThreadPools.createRocketPool()
        BaseApplication2.singleAsyncThreadPool = ThreadPools.createSingleThreadPool()
        RxJavaPlugins.setIoSchedulerHandler { BaseApplication2.longIOScheduler }
        RxJavaPlugins.setNewThreadSchedulerHandler { BaseApplication2.longIOScheduler }
        // One thread with an unbounded queue, so UI helper tasks run one at a time in submission
        // order.
        BaseApplication2.uiHelperThreadPool = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        b.a(BaseApplication2.uiHelperThreadPool)
        ax.a { BaseApplication2.sharedJob }
        launchExecutor = ThreadPools.createLaunchPool()
    }

    private fun startInitLoader() {
        initLoader.onComplete()
    }

    private fun attachLoaderContext(context: Context) {
        initLoader.onCompleteWith(context)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Stored for onBaseContextAttached's default argument.
        appBaseContext = base
        // Order matters: createInitLoader must come before attachLoaderContext below, since
        // reading the lateinit initLoader earlier throws UninitializedPropertyAccessException.
        initExecutorsAndRx()
        addRetrofitInterceptor()
        createInitLoader(base)
        FrescoManager.init(this)

        // Typeface setup is submitted as a Runnable to b.e(); AppBrand.isReadamo selects the
        // system-provider path, and every other brand loads the Nunito typefaces.
        b.e().submit(Runnable {
            if(AppBrand.isReadamo()) {
                TypefaceManager.initialize(this)
                TypefaceManager.useSystemProvider()
            } else {
                TypefaceManager.loadNunitoTypefaces(this)
            }
        })

        // An already authorized user gives the loader its context here; onCreate then completes
        // the loader.
        if(my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAuthorizationService;",
                UserAuthStore::class.java).isUserAuth()) {
            attachLoaderContext(base)
        }
        b_2.a()
    }

    private fun addRetrofitInterceptor() {
        RetrofitUtils.addInterceptor(DispatchInterceptor as com.bytedance.retrofit2.intercept.a_2);
    }

    override fun getApplicationContext(): Context {
        // Callers asking for the application context receive this object itself, not the base
        // context's one.
        return this
    }

    fun initServices() {
        val appInfo = AppInfo(this)
        // appContext is assigned before AppContextInitializer and the IAppContextService delegate
        // get it, so both receive the same AppInfo.
        appContext = appInfo
        AppContextInitializer.init(appContext)
        my.maya.android.sdk.service_seek.ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider::class.java).setDelegate(appContext)
    }

    override fun onCreate() {
        super.onCreate()

        com.ss.android.messagebus.a_2.a(this)
        ColdLaunchHelper.registerLifecycleCallbacks()
        // The activity stack is filled from the first activity on, before the consent too (a link
        // opened then asks its age gate of the stack's top activity).
        createActivityLifecycleTask(this).run()

        // Authorized users complete the loader now; others get only the setup below, and the
        // loader waits for onPrivacyAgreeEvent.
        if (my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
                UserAuthStore::class.java
            ).isUserAuth()) {
            startInitLoader()
        } else {
            initServices()

            RouterInitializer.init(this)
            NetworkInitializer.init(this)
            RpcInitializer.init(this)
            WebViewInitializer.init(this)
            PushInitializer.init(this)
        }

        initialized = true
    }

    fun initVersionInfo() {}

    /**
     * Runs one named startup step on the calling thread and logs its cost.
     */
    fun runTask(taskId: String, block: () -> Unit) {
        val start = System.currentTimeMillis()
        // If block throws, the exception propagates and nothing is logged; timing uses the wall
        // clock, so a clock change can skew the figure.
        block()
        logTaskExecution(taskId, null, start)
    }

    /**
     * Empty body; calling it with no argument before attachBaseContext throws, since the default
     * reads lateinit appBaseContext.
     */
    fun onBaseContextAttached(base: Context = this.appBaseContext) {}
}
