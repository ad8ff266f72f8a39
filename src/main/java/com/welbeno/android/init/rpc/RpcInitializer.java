/*
 * Sets up n in one pass. It sets a WARN level, then passes a built configuration holding the base
 * URL, a true flag and the header "X-Xs-From-Web: 0". It then registers an interceptor and a JSON
 * serialize factory whose Gson-builder callback adds EnumTypeAdapterFactory. That factory is what
 * turns numeric @SerializedName names, such as those on AgeRange, into JSON numbers.
 */
package com.welbeno.android.init.rpc;

import android.app.Application;

import com.bytedance.rpc.c.c;
import com.bytedance.rpc.f;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.JsonSerializeFactory;
import com.bytedance.rpc.transport.g;
import com.bytedance.rpc.transport.j;
import com.bytedance.rpc.transport.k;
import com.google.gson.GsonBuilder;

public class RpcInitializer {

    public static void init(Application application) {
        n.a(c.WARN);
        n.a(application, n.b().a(getBaseUrl()).a(true).a("X-Xs-From-Web", "0").a());
        n.a(new k() {
            @Override
            public void a(j interceptorChain, g callback) {
                // The callback's b() runs unconditionally before the context is read; when the
                // chain returns a null context, g() is just skipped.
                callback.b();
                f context = interceptorChain.a();
                if (context != null) {
                    context.g();
                }
            }
        });
        n.a((new JsonSerializeFactory.a_2()).a(new com.bytedance.rpc.serialize.json.c() {
            @Override
            public void a(GsonBuilder gsonBuilder) {
                gsonBuilder.registerTypeAdapterFactory(new EnumTypeAdapterFactory());
            }
        }).a());
    }

    private static String getBaseUrl() {
        return "https://api.service.example";
    }
}
