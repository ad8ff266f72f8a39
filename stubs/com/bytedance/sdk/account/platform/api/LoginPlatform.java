// Stand-in for the account platform SDK's Facebook login platform: loginWithReadPermissions starts
// the login and gives the handle that takes the activity results.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.BaseLoginCallback;

import java.util.List;

public interface LoginPlatform {
    ActivityResultHandler loginWithReadPermissions(Activity activity, List<String> permissions, BaseLoginCallback callback);

    interface ActivityResultHandler extends com.bytedance.sdk.account.platform.a.e.a_2,
            com.bytedance.sdk.account.platform.b.a_2 {
    }
}
