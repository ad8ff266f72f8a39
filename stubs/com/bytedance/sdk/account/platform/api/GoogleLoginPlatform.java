// Stand-in for the account platform SDK's Google login platform: login starts it and gives the
// handle that takes the activity results; isEnabled tells whether Google services answer. STAND_IN
// is the platform of this host, which has no Google services: each login ends at once in the
// callback's error.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.api.a.g;
import com.bytedance.sdk.account.platform.BaseLoginCallback;

public interface GoogleLoginPlatform {
    ResultHandler login(Activity activity, int mode, BaseLoginCallback callback);

    boolean isEnabled();

    GoogleLoginPlatform STAND_IN = new GoogleLoginPlatform() {
        @Override
        public ResultHandler login(Activity activity, int mode, BaseLoginCallback callback) {
            g error = new g();
            error.e = -1005;
            error.g = "Google sign-in is not available";
            callback.b(error);
            return (requestCode, resultCode, data) -> {
            };
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    interface ResultHandler extends com.bytedance.sdk.account.platform.a.e.a_2,
            com.bytedance.sdk.account.platform.b.a_2 {
    }
}
