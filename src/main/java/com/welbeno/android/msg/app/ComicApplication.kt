/*
 * Android Application that sets up executors and a Retrofit interceptor while its base context is
 * attached. In onCreate it either starts an init loader or runs a fixed list of initializers,
 * depending on IAuthorizationService.isAuthorized. Android calls attachBaseContext before
 * onCreate, so the lateinit initLoader is built before onCreate or a PrivacyAgreeEvent uses it. A
 * PrivacyAgreeEvent attaches the loader to this application and starts it. isInitialized reports a
 * flag that is set only at the end of onCreate.
 */
package com.welbeno.android.msg.app

import android.content.Context
import com.bytedance.ttnet.utils.RetrofitUtils
import com.welbeno.android.common.app.ComicApplicationContext
import com.welbeno.android.common.app.executor.ExecutorHolder
import com.welbeno.android.common.appservice.IAppContextService
import com.welbeno.android.common.appservice.IAuthorizationService
import com.welbeno.android.init.context.ApplicationContextUtils
import com.welbeno.android.init.deferred.tasks.DeferredInitializer
import com.welbeno.android.init.network.NetworkInitializer
import com.welbeno.android.init.network.interceptor.RequestInterceptor
import com.welbeno.android.init.rpc.RpcInitializer
import com.welbeno.android.init.startup.StartupInitializer
import com.welbeno.android.privacy.PrivacyAgreeEvent
import com.welbeno.android.tech.init.AppInitStatus
import com.welbeno.android.tech.init.InitLoader
import com.ss.android.messagebus.Subscriber
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ad

class ComicApplication : BaseApplication(), AppInitStatus {
  private lateinit var appBaseContext: Context
  private var initialized = false

  /**
   * Core and maximum get the same value, giving the work executor a fixed thread count; for
   * example, poolSize() of 4 allows exactly 4 threads.
   */
  fun setThreadPoolSize(num: Int) {
    getWorkExecutor().setCorePoolSize(num)
    getWorkExecutor().setMaximumPoolSize(num)
  }

  private lateinit var initLoader: InitLoader

  /**
   * Picks DefaultInitLoader or AlternateInitLoader by useDefaultInitLoader(); both are built from
   * this application, not from the context argument.
   */
  private fun createInitLoader(context: Context) {
    initLoader = if (useDefaultInitLoader()) DefaultInitLoader(this) else AlternateInitLoader(this)
  }

  fun setAppBaseContext(context: Context = appBaseContext) {
    // Intentionally left empty.
  }

  /**
   * Registers the AppExecutors pools in ExecutorHolder first, then hands both stream mappers and
   * CoroutineScopeProvider to library setters; all three look up ExecutorHolder when invoked.
   */
  private fun initSchedulers() {
    ExecutorHolder.setIoExecutor(AppExecutors.ioExecutor())
    ExecutorHolder.setCpuExecutor(AppExecutors.cpuExecutor())
    ExecutorHolder.setBackgroundExecutor(AppExecutors.backgroundExecutor())
    io.reactivex.f.a_2.b(FirstStreamMapper);
    io.reactivex.f.a_2.a(SecondStreamMapper);

    com.bytedance.common.utility.b.a_2.a(ExecutorHolder.getExecutorService())
    ad.a(CoroutineScopeProvider)
    // One thread with an unbounded queue, so tasks given to the single executor run one at a time
    // in submission order.
    ExecutorHolder.setSingleExecutor(
      ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
    )
    setThreadPoolSize(AppExecutors.poolSize())
  }

  @Subscriber
  fun onPrivacyAgreeEvent(event: PrivacyAgreeEvent) {
    startLoaderWithContext(context = this);
    startInitLoader();
  }

  private fun startInitLoader() {
    initLoader.start()
  }

  private fun startLoaderWithContext(context: Context) {
    initLoader.attach(context)
  }

  /**
   * Runs before onCreate; executors and the interceptor are installed before the loader is
   * created.
   */
  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    appBaseContext = base;
    initSchedulers();
    addRetrofitInterceptor();
    createInitLoader(base);
    val needShowPrivacyPop = my.maya.android.sdk.service_seek.b_2.a(
      "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
      IAuthorizationService::class.java
    ).isAuthorized(base)
    // The loader is only attached here; starting it waits for onCreate or a PrivacyAgreeEvent.
    if (needShowPrivacyPop) {
      startLoaderWithContext(base)
    }
    com.bytedance.apm.trace.b_2.a();
  }

  private fun addRetrofitInterceptor() {
    RetrofitUtils.addInterceptor(RequestInterceptor)
  }

  /**
   * Returns this instance itself, so callers asking for the application context get
   * ComicApplication rather than the base context.
   */
  override fun getApplicationContext(): Context {
    return this;
  }

  /**
   * setAppContext runs first, because the next two calls pass on getAppContext().
   */
  fun initCommonServices() {
    setAppContext(ComicApplicationContext(this))
    ApplicationContextUtils.setSuperApplication(getAppContext())
    my.maya.android.sdk.service_seek.b_2.a(
      "Lcom/welbeno/android/common/appservice/IAppContextService;",
      IAppContextService::class.java
    ).setAppContext(getAppContext())
  }

  override fun onCreate() {
    super.onCreate()
    com.ss.android.messagebus.a_2.a(this)
    val iAuthorizationService = my.maya.android.sdk.service_seek.b_2.a(
      "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
      IAuthorizationService::class.java
    )

    // When authorized, the loader attached in attachBaseContext is started; otherwise common
    // services are set up and the four initializers run in the order shown.
    if (iAuthorizationService.isAuthorized(this)) {
      startInitLoader()
    } else {
      initCommonServices()
      StartupInitializer.init(this)
      NetworkInitializer.init(this)
      RpcInitializer.init(this)
      DeferredInitializer.init(this)
    }

    // Set after either branch, so isInitialized returns false until onCreate has finished.
    initialized = true
  }

  override fun isInitialized(): Boolean {
    return initialized
  }

  fun reserveHook() {
    // Intentionally left empty.
  }
}
