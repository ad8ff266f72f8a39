/*
 * Startup setup steps for the app process, each configuring one subsystem. They resize the shared
 * AsyncTask thread pool, add a response interceptor to DispatchInterceptor, choose a Logger level
 * from a debug service or a flag file, route RxJava errors and main-thread scheduling to the main
 * Looper, initialize WebView support, lift StrictMode's file URI check, and link the recharge
 * service to login visibility. Risky steps run inside runSafely, so a failure is printed instead
 * of stopping startup. initRxSchedulers locks RxJavaPlugins, so any other RxJava hook has to be
 * set before it runs.
 */
package com.welbeno.android.app

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.StrictMode
import com.bytedance.common.utility.Logger
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.welbeno.android.LoginService
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.init.headers.DispatchInterceptor
import com.welbeno.android.init.webview.hybrid.WebViewInitializer
import com.welbeno.android.tech.pay_api.RechargeManager
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import my.maya.android.sdk.service_seek.ServiceLocator
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ThreadPoolExecutor

/**
 * ThreadPoolExecutor throws IllegalArgumentException when the core size would exceed the maximum
 * or the maximum would drop below the core, so a core above the current maximum raises the
 * maximum first; runSafely logs any such error.
 */
fun setThreadPoolSize(coreSize: Int, maxSize: Int) {
    runSafely(ThreadPoolErrorHandler::logError) {
        val executor = AsyncTask.THREAD_POOL_EXECUTOR
        // Only a ThreadPoolExecutor exposes its pool sizes; any other executor is left unchanged.
        if (executor is ThreadPoolExecutor) {
            // Example: the pool has core 4 and max 5, and the call is (8, 16). Since 8 > 5, max
            // becomes 16 first, so setting core to 8 is then valid.
            if (coreSize > executor.maximumPoolSize) executor.maximumPoolSize = maxSize
            executor.corePoolSize = coreSize
            executor.maximumPoolSize = maxSize
        }
    }
}

/**
 * Each response passed through DispatchInterceptor's chain then has its body read by
 * EagerBodyInterceptor.
 */
fun registerDefaultInterceptor() {
    DispatchInterceptor.addInterceptor(EagerBodyInterceptor)
}

fun initDebugLogging(context: Context) {
    var debugEnabled = false
    if (!debugEnabled) {
        debugEnabled = ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IDebugUtils;",
            DebugModeChecker::class.java
        ).isDebugMode()
    }
    if (!debugEnabled) {
        // A debug.flag file in the app's external cache directory also turns on debug logging
        runSafely(DebugErrorHandler::logError) {
            // If reading external storage throws, DebugErrorHandler prints the error and
            // debugEnabled stays false.
            val cacheDir = Environment.getExternalStorageDirectory().path +
                "/Android/data/${context.packageName}/cache/"
            debugEnabled = File(cacheDir + "debug.flag").exists()
        }
    }
    // The level is 2 when debug is enabled and 8 otherwise.
    Logger.setLogLevel(if (debugEnabled) 2 else 8)
}

fun initRxSchedulers() {
    // Errors that RxJava sends to its global handler are printed here instead of being rethrown.
    RxJavaPlugins.setErrorHandler(ErrorLogConsumer)
    RxAndroidPlugins.setInitMainThreadSchedulerHandler(MainLooperSchedulerFactory)
    RxAndroidPlugins.setMainThreadSchedulerHandler(MainLooperScheduler)
    // After lockdown, every RxJavaPlugins setter throws, so all RxJava hooks must be installed
    // before this call.
    RxJavaPlugins.lockdown()
}

fun initAppModules(application: Application) {
    WebViewInitializer.init(application)
}

fun disableFileUriExposure() {
    // runSafely with no handler here, so reflection failures from the hidden StrictMode method are
    // caught.
    runSafely { DisableFileUriExposure.disableDeathOnFileUriExposure() }
}

fun noOpInitA() {}
fun noOpInitB() {}

/**
 * The recharge service is disconnected once at startup, then payStateListener keeps it in step
 * with login visibility changes.
 */
fun registerPayListeners() {
    ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).disconnect()
    ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        .addVisibilityListener(payStateListener)
}

/**
 * On each visibility change, refreshing is set to the visible flag and the service is then
 * disconnected. The service is looked up again every time.
 */
private val payStateListener = VisibilityListener { visible, _ ->
    ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).setRefreshing(visible)
    ServiceLocator.getService("Lcom/welbeno/android/tech/pay_api/AppPayService;", RechargeManager::class.java).disconnect()
}

// Reads every public field of a non-null response body
private object EagerBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): SsResponse<Any> {
        val response = chain.proceed(chain.request())
        response.body()?.let { body ->
            runSafely({ it.printStackTrace() }) {
                // The values are discarded. A reflection error prints its stack trace, and the
                // response is still returned as received.
                body.javaClass.fields.forEach { field ->
                    field.get(body)
                }
            }
        }
        return response
    }
}

private object ThreadPoolErrorHandler {
    fun logError(ex: Throwable) { ex.printStackTrace() }
}

private object DisableFileUriExposure {
    fun disableDeathOnFileUriExposure() {
        // The hidden StrictMode method is only called on API 24 (N) or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val method = StrictMode::class.java.getDeclaredMethod("disableDeathOnFileUriExposure")
        method.invoke(null)
    }
}

private object DebugErrorHandler {
    fun logError(ex: Throwable) { ex.printStackTrace() }
}

private object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) { t.printStackTrace() }
}

private object MainLooperSchedulerFactory : Function<Callable<Scheduler>, Scheduler> {
    override fun apply(factory: Callable<Scheduler>): Scheduler {
        // The default factory is ignored. Passing async=true makes messages posted to the main
        // Looper asynchronous, so the Looper's sync barriers do not hold them back.
        return AndroidSchedulers.from(Looper.getMainLooper(), true)
    }
}

private object MainLooperScheduler : Function<Scheduler, Scheduler> {
    override fun apply(scheduler: Scheduler): Scheduler {
        // Whatever scheduler is requested, a new async main-Looper scheduler is returned on every
        // call.
        return AndroidSchedulers.from(Looper.getMainLooper(), true)
    }
}
