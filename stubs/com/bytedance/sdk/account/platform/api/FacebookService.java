// Stand-in for the account SDK's Facebook sign-in service type.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

import java.util.Collection;

public interface FacebookService {
    ResultHandler authorize(Activity activity, Collection<String> permissions, AuthorizeCallback callback);

    interface ResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
