// Stand-in for the account SDK's signed-in account (com.bytedance.sdk.account.e.e): a(ctx) gives
// it; a() = session token, b() = signed in, c() = user id, d() = name, g() = avatar URL, mobile()
// = the bound phone number, secUserId() = the secure user id. The
// account is the one the account server (com.bytedance.sdk.account.e.c) last signed in; it is kept
// in the app's SharedPreferences once a Context has been given.
package com.bytedance.sdk.account.e;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
    private static final String PREFS = "account_sdk_session";
    private static final e INSTANCE = new e();
    private static Context app;
    private static SharedPreferences prefs;

    private String token = "";
    private boolean signedIn;
    private long userId;
    private String name = "";
    private String avatar = "";
    private String mobile = "";
    private String secUserId = "";

    private e() {
    }

    public static synchronized e a(Context context) {
        // The account is the app's: a new app (process) reads it back from its own preferences.
        if (context != null && context.getApplicationContext() != app) {
            app = context.getApplicationContext();
            prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.signedIn = prefs.getBoolean("signed_in", false);
            INSTANCE.userId = prefs.getLong("user_id", 0L);
            INSTANCE.token = prefs.getString("token", "");
            INSTANCE.name = prefs.getString("name", "");
            INSTANCE.avatar = prefs.getString("avatar", "");
            INSTANCE.mobile = prefs.getString("mobile", "");
            INSTANCE.secUserId = prefs.getString("sec_user_id", "");
        }
        return INSTANCE;
    }

    public String a() {
        return token;
    }

    public boolean b() {
        return signedIn;
    }

    public long c() {
        return userId;
    }

    public String d() {
        return name;
    }

    public String g() {
        return avatar;
    }

    public String mobile() {
        return mobile;
    }

    public String secUserId() {
        return secUserId;
    }

    /** The account server signed this user in. */
    static synchronized void signIn(long userId, String token, String name, String avatar, String mobile,
                                    String secUserId) {
        INSTANCE.signedIn = true;
        INSTANCE.userId = userId;
        INSTANCE.token = token != null ? token : "";
        INSTANCE.name = name != null ? name : "";
        INSTANCE.avatar = avatar != null ? avatar : "";
        INSTANCE.mobile = mobile != null ? mobile : "";
        INSTANCE.secUserId = secUserId != null ? secUserId : "";
        save();
    }

    static synchronized void signOut() {
        INSTANCE.signedIn = false;
        INSTANCE.userId = 0L;
        INSTANCE.token = "";
        INSTANCE.name = "";
        INSTANCE.avatar = "";
        INSTANCE.mobile = "";
        INSTANCE.secUserId = "";
        save();
    }

    private static void save() {
        if (prefs != null) {
            prefs.edit()
                    .putBoolean("signed_in", INSTANCE.signedIn)
                    .putLong("user_id", INSTANCE.userId)
                    .putString("token", INSTANCE.token)
                    .putString("name", INSTANCE.name)
                    .putString("avatar", INSTANCE.avatar)
                    .putString("mobile", INSTANCE.mobile)
                    .putString("sec_user_id", INSTANCE.secUserId)
                    .apply();
        }
    }
}
