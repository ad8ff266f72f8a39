// Stand-in for the account platform SDK's Google login platform: login starts it and gives the
// handle that takes the activity results; isEnabled tells whether Google services answer.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.BaseLoginCallback;

public interface GoogleLoginPlatform {
    ResultHandler login(Activity activity, int mode, BaseLoginCallback callback);

    boolean isEnabled();

    interface ResultHandler extends com.bytedance.sdk.account.platform.a.e.a_2,
            com.bytedance.sdk.account.platform.b.a_2 {
    }
}
