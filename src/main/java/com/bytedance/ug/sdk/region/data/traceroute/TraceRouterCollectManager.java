/*
 * Fetches a trace-route configuration and hands its command to a trace-route service found by
 * reflection. start does the network request and the Gson parsing on TaskDispatcher's executor.
 * runTraceRoute then posts the execution to the main thread after a 10 ms delay. Failures are
 * logged and swallowed at each stage, including a missing service class, so start never throws to
 * its caller.
 */
package com.bytedance.ug.sdk.region.data.traceroute;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.ug.sdk.region.data.config.RegionConfigHolder;
import com.bytedance.ug.sdk.region.data.executor.TaskDispatcher;
import com.bytedance.ug.sdk.region.data.model.TraceRouteResp;
import com.bytedance.ug.sdk.region.data.network.RegionNetwork;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class TraceRouterCollectManager {
    public static void start(final Context context) {
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i("TraceRouterCollectManager", "start requestTraceRouterConfig");
                    String res = RegionNetwork.requestTraceRouteConfig();
                    Logger.i("TraceRouterCollectManager", "requestTraceRouterConfig result:" + res);
                    // Gson returns null for a null or empty response string, and that null skips
                    // the trace route entirely.
                    TraceRouteResp traceRouteResp = new Gson().fromJson(res, TraceRouteResp.class);
                    if (traceRouteResp != null) {
                        // The traceRoute field is passed in its toString() form, and that string
                        // becomes the command given to the service.
                        runTraceRoute(context, traceRouteResp.traceRoute.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("TraceRouterCollectManager", "requestTraceRouterConfig error：" + e.getMessage());
                }
            }
        });
    }

    private static void runTraceRoute(final Context context, final String command) {
        // A Handler on the main looper makes executeTraceRoute run on the UI thread, whatever
        // thread called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i("TraceRouterCollectManager", "executeTraceRoute");
                    // In the extra parameters, base_url is rebuilt from the current region, and
                    // the remaining entries are fixed boolean flags.
                    JSONObject exta = new JSONObject();
                    exta.put("base_url", "https://" + RegionConfigHolder.getRegion());
                    exta.put("is_inner", false);
                    exta.put("is_privacy_confirmed", true);
                    exta.put("x-use-boe", false);
                    exta.put("is_debug", false);
                    // the trace route service is looked up reflectively
                    Class<?> cls = Class.forName("com.bytedance.bdlocation.traceroute.service.TraceRouteService");
                    Method method = cls.getMethod("executeTraceRoute", Context.class, String.class, JSONObject.class);
                    // newInstance needs a public no-argument constructor, and a new service
                    // instance is created on every call.
                    method.invoke(cls.newInstance(), context, command, exta);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("TraceRouterCollectManager", "executeTraceRoute error：" + e.getMessage());
                }
            }
        }, 10);
    }
}
