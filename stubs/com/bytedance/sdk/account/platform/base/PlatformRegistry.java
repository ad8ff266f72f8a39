// Stand-in for the account SDK's registry of sign-in platforms: runs each platform's initializer;
// getService gives the login platform of a type (the host's stand-in platforms).
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.GoogleLoginPlatform;
import com.bytedance.sdk.account.platform.api.LoginPlatform;

public class PlatformRegistry {
    public static void register(Context context, PlatformInitializer<?> initializer) {
        initializer.initialize(context);
    }

    public static void registerAll(Context context, PlatformInitializer<?> initializer) {
        initializer.initialize(context);
    }

    public static <T> T getService(Class<T> type) {
        if (type == LoginPlatform.class) {
            return type.cast(LoginPlatform.STAND_IN);
        }
        if (type == GoogleLoginPlatform.class) {
            return type.cast(GoogleLoginPlatform.STAND_IN);
        }
        return null;
    }
}
