// Stand-in for the account platform SDK's Facebook login platform: loginWithReadPermissions starts
// the login and gives the handle that takes the activity results. STAND_IN is the platform of this
// host, which has no Facebook app: each login ends at once in the callback's error.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.api.a.g;
import com.bytedance.sdk.account.platform.BaseLoginCallback;

import java.util.List;

public interface LoginPlatform {
    ActivityResultHandler loginWithReadPermissions(Activity activity, List<String> permissions, BaseLoginCallback callback);

    LoginPlatform STAND_IN = (activity, permissions, callback) -> {
        g error = new g();
        error.e = -1005;
        error.g = "Facebook sign-in is not available";
        callback.b(error);
        return (requestCode, resultCode, data) -> {
        };
    };

    interface ActivityResultHandler extends com.bytedance.sdk.account.platform.a.e.a_2,
            com.bytedance.sdk.account.platform.b.a_2 {
    }
}
