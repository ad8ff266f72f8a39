package com.welbeno.android.init.headers

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.a_2
import com.bytedance.retrofit2.v

/**
 * Runs the interceptors from index on, then hands the request back to the outer chain it was
 * built from.
 */
class InterceptorChain(
    private val outer: a_2.a_3,
    private val interceptors: List<a_2>,
    private val index: Int,
    private val request: Request?,
    private val call: b_2<*>?,
    private val metrics: Any?
) : a_2.a_3 {

    override fun request(): Request? = request

    override fun proceed(request: Request?): v<*> {
        if (index >= interceptors.size) {
            return outer.proceed(request)
        }
        val next = InterceptorChain(outer, interceptors, index + 1, request, call, metrics)
        return interceptors[index].a(next)
    }

    override fun call(): b_2<*>? = call

    override fun metrics(): Any? = metrics
}
