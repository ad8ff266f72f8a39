// Stand-in for the account platform SDK's callback of a third-party login (Facebook, Google).
// a(bundle): the platform authorized the user (its token in the bundle); the account server login
// with that token answers a(info) on success and b(info) on failure, which reach onSuccess and
// onError. No account server takes third-party tokens here, so an authorization ends in b(info).
package com.bytedance.sdk.account.platform;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.account.api.a.g;

public abstract class BaseLoginCallback {
    /** Error code of a login that the account server refuses. */
    private static final int PLATFORM_UNAVAILABLE = -1005;

    protected final Activity activity;
    protected final String platformAppId;
    protected final String platform;
    private int loginMode;

    public BaseLoginCallback(Activity activity, String platformAppId, String platform) {
        this.activity = activity;
        this.platformAppId = platformAppId;
        this.platform = platform;
    }

    public void setLoginMode(int mode) {
        this.loginMode = mode;
    }

    public void a(Bundle bundle) {
        g info = new g();
        info.c = false;
        info.e = PLATFORM_UNAVAILABLE;
        info.g = platform + " login is not available";
        b(info);
    }

    public void a(g info) {
        onSuccess(info);
    }

    public void b(g info) {
        onError(info);
    }

    public void onSuccess(g info) {
    }

    public void onError(g info) {
    }
}
