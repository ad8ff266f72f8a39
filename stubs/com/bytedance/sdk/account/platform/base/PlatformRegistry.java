// Stand-in for the account SDK's registry of sign-in platforms: runs each platform's initializer.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public class PlatformRegistry {
    public static void register(Context context, PlatformInitializer<?> initializer) {
        initializer.initialize(context);
    }

    public static void registerAll(Context context, PlatformInitializer<?> initializer) {
        initializer.initialize(context);
    }
}
