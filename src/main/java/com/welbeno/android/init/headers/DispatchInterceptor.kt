/*
 * Runs as a single interceptor that drives its own list of registered interceptors. Each call
 * copies that list under the object's lock. Using reflection, it then appends any interceptor from
 * RetrofitUtils' static sInterceptors that the current chain's "interceptors" field does not hold.
 * The combined list is handed to a fresh InterceptorChain starting at index 0. addInterceptor and
 * the copy share one monitor, so a registration made mid-request only affects later calls.
 */
package com.welbeno.android.init.headers

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.reflect.Reflect
import com.bytedance.retrofit2.intercept.a_2
import com.bytedance.retrofit2.v
import com.bytedance.ttnet.utils.RetrofitUtils
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.log.ComicLogger
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.LinkedList

// Runs the registered interceptors and re-adds interceptors that are missing from the chain
object DispatchInterceptor : a_2 {

    /**
     * Guarded by the object's monitor; its order is the order handed to InterceptorChain.
     */
    private val interceptors = arrayListOf<a_2>()
    /**
     * Keeps the "lost" error log to one entry per process.
     */
    private var interceptorLostWarned = false

    @Synchronized
    fun addInterceptor(interceptor: a_2) {
        interceptors.add(interceptor)
    }

    override fun a(chain: a_2.a_3): v<*> {
        // A per-call copy, so restored interceptors never leak into the shared registry.
        val interceptorList = LinkedList<a_2>()
        synchronized(this) {
            interceptorList.addAll(interceptors)
        }
        restoreLostInterceptors(chain, interceptorList)

        val request = chain.request()
        val interceptorChain = InterceptorChain(chain, interceptorList, 0, request, chain.call(), chain.metrics())
        return interceptorChain.proceed(request)
    }

    private fun restoreLostInterceptors(chain: a_2.a_3, interceptorList: MutableList<a_2>) {
        try {
            // Reads fields by name; if either lookup fails, the catch below leaves the copied list
            // as registered only.
            val chainInterceptorList = Reflect.on(chain).get<List<a_2>>("interceptors")
            val retrofitUtilsInterceptorList = Reflect.on(RetrofitUtils::class.java).field("sInterceptors").get<List<a_2>>()
            // With a null or empty chain list nothing is restored.
            if (chainInterceptorList != null && !chainInterceptorList.isEmpty()) {
                var interceptorLost = false
                // Matching uses contains, so if sInterceptors is [H, C] and the chain holds [H], C
                // is appended after the registered ones.
                retrofitUtilsInterceptorList?.forEach {
                    if (!chainInterceptorList.contains(it)) {
                        interceptorList.add(it)
                        interceptorLost = true
                    }
                }
                if (interceptorLost && !interceptorLostWarned) {
                    interceptorLostWarned = true
                    ComicLogger.error("DispatchInterceptor", "interceptor is lost!!!")
                }
                if (interceptorLost && ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IDebugUtils;", DebugModeChecker::class.java).isDebugMode()) {
                    Handler(Looper.getMainLooper()).post {
                    }
                }
            }
        } catch (e: Exception) {
            // Restoration is best effort, and the request still proceeds afterwards.
            e.printStackTrace()
        }
    }
}
