// Stand-in for the account SDK's mobile-number account API (com.bytedance.sdk.account.e.c): is a
// number registered, send an SMS code (to log in or to sign up), log in or sign up with the code,
// reactivate a deactivated account. Each call goes to the account server's /passport/ endpoints on
// the stand-in backend (the base URL is the system property "rpc.baseUrl") and answers on the main
// thread; a failed transport answers with error code -1006 (no network).
package com.bytedance.sdk.account.e;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.a.b;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class c {
    private static final String DEFAULT_HOST = "https://api.reader.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    /** Is the number registered: l. */
    public void a(String mobile, a_2<com.bytedance.sdk.account.api.a.c> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        post("/passport/mobile/check_register/", body, data -> {
            com.bytedance.sdk.account.api.a.c answer = fill(new com.bytedance.sdk.account.api.a.c(), data);
            answer.l = data != null && data.has("registered") && data.get("registered").getAsBoolean();
            callback.a(answer);
        });
    }

    /** Sends a code to log in with. */
    public void a(String mobile, com.bytedance.sdk.account.g.b.a.c callback) {
        sendCode(mobile, 24, callback);
    }

    /** Sends a code of the given type (1: to sign up with). */
    public void a(int type, String mobile, String oldMobile, int unbind, int scene, String captcha, String ticket,
                  String extra, com.bytedance.sdk.account.g.b.a.c callback) {
        sendCode(mobile, type, callback);
    }

    /** Logs in with the code sent to the number. */
    public void a(String mobile, String code, String captcha, com.bytedance.sdk.account.g.b.a.a callback) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("code", code);
        post("/passport/mobile/sms_login/", body, data -> callback.a(signIn(data)));
    }

    /** Signs up with the code sent to the number. */
    public void a(String mobile, String code, String password, String captcha, com.bytedance.sdk.account.g.b.a.b callback) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("code", code);
        post("/passport/mobile/register/", body, data -> callback.a(signIn(data)));
    }

    /** Reactivates the deactivated account the ticket names. */
    public void a(String ticket, com.bytedance.sdk.account.api.b.a callback) {
        JsonObject body = new JsonObject();
        body.addProperty("ticket", ticket);
        post("/passport/account/reactivate/", body, data -> {
            com.bytedance.sdk.account.api.d.a answer = fill(new com.bytedance.sdk.account.api.d.a(), data);
            if (answer.c) {
                callback.a(answer);
            } else {
                callback.a(answer, answer.e);
            }
        });
    }

    private void sendCode(String mobile, int type, com.bytedance.sdk.account.g.b.a.c callback) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("type", type);
        post("/passport/mobile/send_code/", body, data -> {
            com.bytedance.sdk.account.api.a.e<com.bytedance.sdk.account.g.a.f> answer =
                    fill(new com.bytedance.sdk.account.api.a.e<>(), data);
            answer.l = new com.bytedance.sdk.account.g.a.f();
            callback.a(answer);
        });
    }

    /** A login or sign-up answer; on success the account becomes the signed-in one. */
    private static <T extends com.bytedance.sdk.account.g.a.d> com.bytedance.sdk.account.api.a.e<T> signIn(JsonObject data) {
        com.bytedance.sdk.account.api.a.e<T> answer = fill(new com.bytedance.sdk.account.api.a.e<>(), data);
        if (answer.c) {
            e.signIn(data.get("user_id").getAsLong(), string(data, "session_key"), string(data, "screen_name"),
                    string(data, "avatar_url"), string(data, "mobile"), string(data, "sec_user_id"));
        }
        return answer;
    }

    static <R extends b> R fill(R answer, JsonObject data) {
        if (data == null) {
            answer.c = false;
            answer.e = -1006;
            answer.g = "network unavailable";
            return answer;
        }
        answer.e = data.has("error_code") ? data.get("error_code").getAsInt() : 0;
        answer.c = answer.e == 0;
        answer.g = string(data, "description");
        answer.a = string(data, "log_id");
        return answer;
    }

    private static String string(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : null;
    }

    interface Answer {
        void on(JsonObject data);
    }

    /** POSTs to the account server; the answer's data (null when the call failed) on the main thread. */
    static void post(String path, JsonObject body, Answer answer) {
        String base = System.getProperty(com.bytedance.rpc.n.BASE_URL_PROPERTY);
        Request request = new Request.Builder()
                .url((base != null && !base.isEmpty() ? base : DEFAULT_HOST) + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> answer.on(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject data = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        data = envelope.has("data") ? envelope.getAsJsonObject("data") : new JsonObject();
                        if (envelope.has("log_id") && !data.has("log_id")) {
                            data.add("log_id", envelope.get("log_id"));
                        }
                    }
                } catch (RuntimeException ignored) {
                    data = null;
                } finally {
                    response.close();
                }
                JsonObject result = data;
                MAIN.post(() -> answer.on(result));
            }
        });
    }
}
