/*
 * Retrofit-style interface that fetches an experiment payload as a raw string from a URL given by
 * the caller.
 */
package com.welbeno.android.init.abexperiment

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Url

interface IExperimentApi {
    @GET
    fun getExperimentApi(@Url path: String): Call<String>
}
