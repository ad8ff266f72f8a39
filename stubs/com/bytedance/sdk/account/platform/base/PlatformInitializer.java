// Stand-in for the account SDK's sign-in platform initializer (Facebook, Google, AppAuth).
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface PlatformInitializer<T> {
    void initialize(Context context);
}
