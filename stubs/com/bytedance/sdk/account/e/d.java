// Stand-in for the account SDK's logout API (com.bytedance.sdk.account.e.d): a(scene, extra,
// callback) tells the account server and signs the account out.
package com.bytedance.sdk.account.e;

import com.bytedance.sdk.account.api.a.a_2;
import com.google.gson.JsonObject;

import java.util.Map;

public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(String scene, Map<String, String> extra, a_2<com.bytedance.sdk.account.api.a.d> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("scene", scene);
        c.post("/passport/user/logout/", body, data -> {
            com.bytedance.sdk.account.api.a.d answer = c.fill(new com.bytedance.sdk.account.api.a.d(), data);
            if (answer.c) {
                e.signOut();
            }
            if (callback != null) {
                callback.a(answer);
            }
        });
    }
}
