package com.welbeno.android.init.network.interceptor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's own network interceptors, in the order they were registered.
 */
object InterceptorHooks {
    val interceptors = CopyOnWriteArrayList<com.bytedance.retrofit2.intercept.a_2>()

    fun register(interceptor: com.bytedance.retrofit2.intercept.a_2) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }
}
