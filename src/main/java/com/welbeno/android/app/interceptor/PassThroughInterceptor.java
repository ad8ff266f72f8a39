/*
 * Forwards every request to the next chain step unchanged, adding no behavior of its own.
 */
package com.welbeno.android.app.interceptor;

import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.intercept.Interceptor;

public class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
